/*
 * Hands one untyped argument to a stored callback, with kind selecting the cast, filter, transform
 * or analytics step around the call. Each branch casts to its expected type, so a mismatched
 * argument throws ClassCastException. Only kinds 0, 8, 11, 14 and 15 return their own value; the
 * rest end with Unit whatever the callback returned.
 */
package app.core

import androidx.activity.result.ActivityResult
import app.cache.entries.CacheEntry
import app.cache.entries.EntryIdGenerator
import app.cache.entries.EntryKey
import app.contentdetail.movie.AssetClickTracker
import app.focus.FocusEvent
import app.ui.compose3.LayoutCacheHolder
import app.ui.unit.PackedOffset
import app.ui.unit.PackedSize
import app.ui2.DefaultImaAdBreakSurrogateCompanion
import app.ui2.DefaultImaAdBreakSurrogateSerializer
import app.util3.AnalyticsHolder
import app.util3.NetworkUtils
import app1001.common.domain.model.Asset
import app.logging.report
import app.input.ScreenState

class ClickHandler(
    private val kind:Int,
    private val callback:(Any?)->Any?
):(Any?)->Any? {
    override fun invoke(it:Any?): Any? {
        when(kind) {
            0->return callback.invoke(it as AdConfig).toString()
            1->{
                val ctx=it as LayoutCacheHolder
                ctx.name="offset"
                ctx.registry.register("offset",callback)
            }
            2->{
                val state=it as ScreenState
                // Texts over 16 characters skip the callback; the null here is discarded and Unit
                // is returned, as in kind 4.
                if(state.info.text.length>16)null
                else callback.invoke(state)
            }
            3->{
                val focus=it as FocusEvent
                callback.invoke(focus.isFocused)
            }
            4->{
                val text=it as String
                if(text.length>16)null
                else callback.invoke(text)
            }
            5->{
                callback.invoke(it as Boolean)
            }
            6->{
                val token=it as String
                callback.invoke(token)
            }
            7->{
                val result=it as ActivityResult
                // -1 equals Activity.RESULT_OK, so only successful results are read.
                if(result.resultCode==-1){
                    // Pulls a 4-6 digit one-time code out of the retrieved SMS
                    result.data?.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")?.let{
                        // Word boundaries stop a match inside longer numbers: "Code 48213" yields
                        // "48213", but "1234567" yields nothing.
                        Regex("\\b\\d{4,6}\\b").find(it)?.value?.let{
                            callback.invoke(it)
                            report(null,Exception("SMS OTP auto-filled"))
                        }
                    }
                }
            }
            8->return DefaultImaAdBreakSurrogateSerializer(it as DefaultImaAdBreakSurrogateCompanion,callback)
            9->{
                val asset=it as Asset
                callback.invoke(asset)
                // Tracked after the callback with tag 2; kind 10 uses 3 and the else branch 5.
                AnalyticsHolder.get().let{
                    it.track(AssetClickTracker(asset,2))
                }
            }
            10->{
                val asset=it as Asset
                callback.invoke(asset)
                AnalyticsHolder.get().let{
                    it.track(AssetClickTracker(asset,3))
                }
            }
            11->{
                return synchronized(EntryIdGenerator.lock){
                    // Post-increment yields the value before the increment, taken under the lock
                    // so concurrent calls here get distinct ids.
                    EntryIdGenerator.counter++
                }.let{id->
                    CacheEntry(id,it as EntryKey, callback)
                }
            }
            12->{
                val asset=it as Asset
                // Here tracking runs before the callback.
                NetworkUtils.trackRailAsset("tabTitle",asset)
                callback.invoke(asset)
            }
            13->{
                // Passes the number minus one, e.g. 3 becomes 2, after toInt truncation.
                callback.invoke((it as Number).toInt()-1)
            }
            // Masks the low 32 bits of the size, maps them through the callback and keeps the
            // result in the low word with the high word zero; e.g. low bits 200 mapped to 50 pack
            // as 50. Kind 15 does the same.
            14->{
                // Offset (0, mapped height) packed into one Long
                return PackedOffset((((it as PackedSize).packed and 4294967295L).toInt().let{
                    (callback.invoke(it) as Number).toInt()
                }.toLong()and 4294967295L)or(0L shl 32))
            }
            15->{
                return PackedOffset((((it as PackedSize).packed and 4294967295L).toInt().let{
                    (callback.invoke(it) as Number).toInt()
                }.toLong()and 4294967295L)or(0L shl 32))
            }
            else->{
                val video=it as Asset
                callback.invoke(video)
                AnalyticsHolder.get().let{
                    it.track(AssetClickTracker(video,5))
                }
            }
        }
        return Unit
    }
}
