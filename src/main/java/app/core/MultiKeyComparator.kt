/*
 * Compares two untyped items in one of five ways chosen by kind, reading the extra input each way
 * needs from context; a wrong context or item type throws ClassCastException.
 */
package app.core

import app.hls.ImageStreamInfo
import app.playback3.PlaybackUtils
import app.playback3.Resolution
import app.ui.compose3.ItemComparator
import app.semantics.OrderedItem
import app.storage.SplitKey
import java.io.File

class MultiKeyComparator(
    private val context:Any?,
    private val kind:Int
):Comparator<Any?>{
    override fun compare(a:Any?,b:Any?):Int=when(kind){
        // Keys compare as text, so "10" sorts before "9"; a null key becomes the string "null",
        // never a real null.
        0->{
            val fn=context as (AdConfig)->Any?
            val kA=fn.invoke(a as AdConfig).toString()
            val kB=fn.invoke(b as AdConfig).toString()
            nullsFirst<String>().compare(kA,kB)
        }
        // Resolutions nearer the target by Manhattan distance sort first.
        1->{
            val target=context as Resolution
            compareValues(
                PlaybackUtils.manhattanDistance((a as ImageStreamInfo).resolution,target),
                PlaybackUtils.manhattanDistance((b as ImageStreamInfo).resolution,target)
            )
        }
        // Ties from the given comparator are broken by order, with null orders first.
        2->{
            val candidateScore=(context as ItemComparator).compare(a,b)
            if(candidateScore==0){
                nullsFirst<Int?>().compare((a as OrderedItem).order,(b as OrderedItem).order)
            }else candidateScore
        }
        // Orders pairs by where their second value first appears inside context; a value not found
        // gives -1 and sorts ahead of all found ones.
        3->{
            val sequence=context as String
            nullsFirst<Int?>().compare(
                sequence.indexOf((a as Pair<*,*>).second as String),
                sequence.indexOf((b as Pair<*,*>).second as String)
            )
        }
        else -> {
            // Strips the "key-" prefix and zero-pads the leading number so names sort numerically
            val q=(context as SplitKey).key
            // E.g. with key "abc", file "abc-7-part.txt" becomes "0000000007-part" and "abc-12"
            // becomes "0000000012", so 7 sorts before 12; replace removes every occurrence of the
            // prefix, not only a leading one.
            val aSite=(a as File).nameWithoutExtension.replace("${q}-","").let{s->
                val splitIndex=s.indexOf('-')
                if(splitIndex>=0){
                    s.substring(0,splitIndex).padStart(10,'0')+s.substring(splitIndex)
                }else s.padStart(10,'0')
            }
            val bSite=(b as File).nameWithoutExtension.replace("${q}-","").let{s->
                val splitIndex=s.indexOf('-')
                if(splitIndex>=0){
                    s.substring(0,splitIndex).padStart(10,'0')+s.substring(splitIndex)
                }else s.padStart(10,'0')
            }
            nullsFirst<String?>().compare(aSite,bSite)
        }
    }
}
