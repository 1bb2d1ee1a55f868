/*
 * Builds the kotlinx.serialization module that this package's Json instances use to encode and
 * decode player events, player and source configuration, media sources and tracks, ad models and
 * timed metadata. configureJson, an extension on JsonBuilder, replaces the builder's
 * serializersModule with one built in two passes. The first pass maps each concrete class to a
 * named serializer object for contextual lookup. The second fills polymorphic tables, so that
 * values typed as a base class or interface (Event, Metadata, AdMediaFile and others) are written
 * with a class discriminator and read back as the right subclass. registerSubclasses puts one
 * concrete class into several of those tables at once, and the four lazy values at the top are not
 * read by configureJson.
 */
package player.serialization

import ad.impl.DefaultAdPosition
import ad.impl.ExtendedAdMediaFile
import ad.AdModel
import ad.model.DefaultAdMediaFile
import ad.DefaultLinearAd
import ad.model.SimpleAdMediaFile
import ad.model.SourceAdItem
import ads.ima.BaseAdItem
import ads.ima.DefaultImaAdData
import ads.ima.ImaAd
import ads.interstitial.InterstitialLinearAd
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import ads2.UniversalAdId2
import analytics.dtos.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.data.SeekPosition as SeekPositionEvent
import analytics.dtos.SourceOptionsContainer
import android.graphics.Bitmap
import android.net.Uri
import app.advertising.AdItem2
import app.advertising.AdItemExtended
import app.advertising.AdMediaDetails
import app.advertising.AdMediaFile
import app.advertising.AdPosition
import app.advertising.AdTagged
import app.advertising.AdTimed
import app.advertising.LinearAdUiConfig
import app.advertising.SourceInfo
import app.drm.model.DrmData
import app.emsg.EventMessage
import app.scte.ScteMessage
import app.source.CountedSource
import app.source.ExtendedSource
import app.source.SourceMetadata2
import com.bitmovin.player.api.BandwidthEstimationMode
import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.decoder.DecoderConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceAdaptationConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceNetworkConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import id3.frame.ApicFrame
import id3.frame.BinaryFrame
import id3.frame.ChapterFrame
import id3.frame.ChapterTocFrame
import id3.frame.CommentFrame
import id3.frame.GeobFrame
import id3.frame.Id3Frame
import id3.frame.PrivFrame
import id3.frame.TextFrame
import id3.frame.UrlFrame
import initializers.LazyInitializer
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic
import math.DoubleTriple
import media.DefaultMediaSource
import media.InternalMediaSource
import media.label.Format2
import com.bitmovin.player.api.metadata.Metadata
import metadata.TimedMetadata
import metadata.daterange.DateRangeMetadata
import player.events.*
import player.serializers.*
import quality.Quality
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source as MediaSource

/**
 * lazy defers calling the LazyInitializer until value is first read, runs it at most once under
 * the default synchronized mode and caches the result; if the initializer throws, nothing is
 * cached and the next read tries again.
 */
internal val lazyFirst = lazy(LazyInitializer(12))

/**
 * Works the same way as lazyFirst but with its own LazyInitializer instance and argument, so
 * reading one of the four values never initializes another.
 */
internal val lazySecond = lazy(LazyInitializer(13))

/**
 * Independent of the other three lazy values; its initializer runs on the first read of this value
 * alone.
 */
internal val lazyThird = lazy(LazyInitializer(14))

/**
 * Same deferral as the three above, with its own initializer instance; nothing in configureJson
 * reads any of these values.
 */
internal val lazyFourth = lazy(LazyInitializer(15))

// Registers concreteClass with its serializer as a polymorphic subclass of every given base class.
fun <T : Any> SerializersModuleBuilder.registerSubclasses(
    concreteClass: KClass<T>,
    serializer: KSerializer<T>,
    vararg baseClasses: KClass<*>,
) {
    // Each base class gets its own table entry, so one concrete class becomes decodable from a
    // property typed as any of the listed bases; with no base classes passed the loop does nothing
    // and nothing is registered.
    for (baseClass in baseClasses) {
        // polymorphic needs the subclass bound to the base type, which a bare KClass<*> cannot
        // prove; casting to KClass<Any> lets subclass accept concreteClass for any T, so the
        // compiler no longer checks that concreteClass really extends baseClass and callers must
        // pass only real supertypes.
        @Suppress("UNCHECKED_CAST")
        polymorphic(baseClass as KClass<Any>) {
            // The entry is keyed by concreteClass for encoding and by the serializer's descriptor
            // serial name for decoding; a second, different class with the same serial name under
            // the same base makes the module builder throw.
            subclass(concreteClass, serializer)
        }
    }
}

/**
 * Meant to run inside a Json { } builder block, so every Json configured through it gets the same
 * registrations.
 */
internal fun JsonBuilder.configureJson() {
    // Assignment replaces any module set earlier on this builder instead of merging with it, so
    // extra serializers have to be added inside this block. The SerializersModule lambda is fully
    // built into a module before b(), a() and c() below run.
    serializersModule = SerializersModule {
        // Contextual entries serve properties marked @Contextual and lookups such as
        // serializersModule.getContextual. Listing a class again with the same serializer object
        // is accepted, but a different serializer for a class already listed makes the builder
        // throw.
        contextual(AdBreakStartedEvent::class, AdBreakStartedEventSerializer)
        contextual(AdBreakFinishedEvent::class, AdBreakFinishedSerializer)
        contextual(AdErrorEvent::class, AdErrorSerializer)
        contextual(AdStartedEvent::class, AdStartedSerializer)
        contextual(AdClickedEvent::class, AdClickedSerializer)
        contextual(AdFinishedEvent::class, AdFinishedEventSerializer)
        contextual(AdLinearityChangedEvent::class, AdLinearityChangedSerializer)
        contextual(AdManifestLoadEvent::class, AdManifestLoadSerializer)
        contextual(AdManifestLoadedEvent::class, AdManifestLoadedSerializer)
        contextual(AdQuartileEvent::class, AdQuartileSerializer)
        contextual(AdScheduledEvent::class, AdScheduledSerializer)
        contextual(AdSkippedEvent::class, AdSkippedSerializer)
        contextual(AudioPlaybackQualityChangedEvent::class, AudioPlaybackQualityChangedSerializer)
        contextual(CastAvailableEvent::class, CastAvailableSerializer)
        contextual(CastPausedEvent::class, CastPausedSerializer)
        contextual(CastPlaybackFinishedEvent::class, CastPlaybackFinishedEventSerializer)
        contextual(CastPlayingEvent::class, CastPlayingEventSerializer)
        contextual(CastStartedEvent::class, CastStartedSerializer)
        contextual(CastStartEvent::class, CastStartSerializer)
        contextual(CastStoppedEvent::class, CastStoppedSerializer)
        contextual(CastTimeUpdatedEvent::class, CastTimeUpdatedSerializer)
        contextual(CastWaitingForDeviceEvent::class, CastWaitingForDeviceSerializer)
        contextual(CueEnterEvent::class, CueEnterSerializer)
        contextual(CueExitEvent::class, CueExitSerializer)
        contextual(DestroyEvent::class, DestroyEventSerializer)
        contextual(DroppedVideoFramesEvent::class, DroppedVideoFramesSerializer)
        contextual(DvrWindowExceededEvent::class, DvrWindowExceededEventSerializer)
        contextual(ErrorEvent::class, ErrorEventSerializer)
        contextual(WarningEvent::class, WarningEventSerializer)
        contextual(FullscreenEnabledEvent::class, FullscreenEnabledEventSerializer)
        contextual(FullscreenDisabledEvent::class, FullscreenDisabledEventSerializer)
        contextual(FullscreenEnterEvent::class, FullscreenEnterEventSerializer)
        contextual(FullscreenExitEvent::class, FullscreenExitEventSerializer)
        contextual(ImpressionEvent::class, ImpressionEventSerializer)
        contextual(LicenseValidatedEvent::class, LicenseValidatedEventSerializer)
        contextual(MetadataEvent::class, MetadataEventSerializer)
        contextual(MutedEvent::class, MutedEventSerializer)
        contextual(PictureInPictureAvailabilityChangedEvent::class, PictureInPictureAvailabilityChangedEventSerializer)
        contextual(PictureInPictureEnterEvent::class, PictureInPictureEnterEventSerializer)
        contextual(PictureInPictureExitEvent::class, PictureInPictureExitEventSerializer)
        contextual(PlaybackFinishedEvent::class, PlaybackFinishedEventSerializer)
        contextual(PlayerActiveEvent::class, PlayerActiveEventSerializer)
        contextual(PlayerInactiveEvent::class, PlayerInactiveEventSerializer)
        contextual(SourceAddedEvent::class, SourceAddedEventSerializer)
        contextual(SourceRemovedEvent::class, SourceRemovedEventSerializer)
        contextual(PlayEvent::class, PlayEventSerializer)
        contextual(PlayingEvent::class, PlayingEventSerializer)
        contextual(PausedEvent::class, PausedEventSerializer)
        contextual(PlaylistTransitionEvent::class, PlaylistTransitionEventSerializer)
        contextual(PlayerReadyEvent::class, PlayerReadyEventSerializer)
        contextual(RenderFirstFrameEvent::class, RenderFirstFrameEventSerializer)
        contextual(SeekEvent::class, SeekEventSerializer)
        // PlayerEventKind1 through 13 follow the same one-class, one-serializer pattern as the
        // named events above, and they also join the PlayerEvent table further down.
        contextual(PlayerEventKind1::class, PlayerEventKind1Serializer)
        contextual(PlayerEventKind2::class, PlayerEventKind2Serializer)
        contextual(PlayerEventKind3::class, PlayerEventKind3Serializer)
        contextual(PlayerEventKind4::class, PlayerEventKind4Serializer)
        contextual(PlayerEventKind5::class, PlayerEventKind5Serializer)
        contextual(PlayerEventKind6::class, PlayerEventKind6Serializer)
        contextual(PlayerEventKind7::class, PlayerEventKind7Serializer)
        contextual(PlayerEventKind8::class, PlayerEventKind8Serializer)
        contextual(PlayerEventKind9::class, PlayerEventKind9Serializer)
        contextual(PlayerEventKind10::class, PlayerEventKind10Serializer)
        contextual(PlayerEventKind11::class, PlayerEventKind11Serializer)
        contextual(PlayerEventKind12::class, PlayerEventKind12Serializer)
        contextual(PlayerEventKind13::class, PlayerEventKind13Serializer)
        // SourceEventKind1 through 33 go into the Event and SourceEvent tables below, not
        // PlayerEvent.
        contextual(SourceEventKind1::class, SourceEventKind1Serializer)
        contextual(SourceEventKind2::class, SourceEventKind2Serializer)
        contextual(SourceEventKind3::class, SourceEventKind3Serializer)
        contextual(SourceEventKind4::class, SourceEventKind4Serializer)
        contextual(SourceEventKind5::class, SourceEventKind5Serializer)
        contextual(SourceEventKind6::class, SourceEventKind6Serializer)
        contextual(SourceEventKind7::class, SourceEventKind7Serializer)
        contextual(SourceEventKind8::class, SourceEventKind8Serializer)
        contextual(SourceEventKind9::class, SourceEventKind9Serializer)
        contextual(SourceEventKind10::class, SourceEventKind10Serializer)
        contextual(SourceEventKind11::class, SourceEventKind11Serializer)
        contextual(SourceEventKind12::class, SourceEventKind12Serializer)
        contextual(SourceEventKind13::class, SourceEventKind13Serializer)
        contextual(SourceEventKind14::class, SourceEventKind14Serializer)
        contextual(SourceEventKind15::class, SourceEventKind15Serializer)
        contextual(SourceEventKind16::class, SourceEventKind16Serializer)
        contextual(SourceEventKind17::class, SourceEventKind17Serializer)
        contextual(SourceEventKind18::class, SourceEventKind18Serializer)
        contextual(SourceEventKind19::class, SourceEventKind19Serializer)
        contextual(SourceEventKind20::class, SourceEventKind20Serializer)
        contextual(SourceEventKind21::class, SourceEventKind21Serializer)
        contextual(SourceEventKind22::class, SourceEventKind22Serializer)
        contextual(SourceEventKind23::class, SourceEventKind23Serializer)
        contextual(SourceEventKind24::class, SourceEventKind24Serializer)
        contextual(SourceEventKind25::class, SourceEventKind25Serializer)
        contextual(SourceEventKind26::class, SourceEventKind26Serializer)
        contextual(SourceEventKind27::class, SourceEventKind27Serializer)
        contextual(SourceEventKind28::class, SourceEventKind28Serializer)
        contextual(SourceEventKind29::class, SourceEventKind29Serializer)
        contextual(SourceEventKind30::class, SourceEventKind30Serializer)
        contextual(SourceEventKind31::class, SourceEventKind31Serializer)
        contextual(SourceEventKind32::class, SourceEventKind32Serializer)
        contextual(SourceEventKind33::class, SourceEventKind33Serializer)
        // These three entries map base types to PolymorphicSerializer. It looks up the runtime
        // class in that base's table when encoding and reads the discriminator first when
        // decoding. The tables are filled further down. This works because lookups happen only
        // during encoding or decoding, after the whole module is built, so the order of lines
        // inside this block does not matter.
        contextual(Event::class, PolymorphicSerializer(Event::class))
        // A PlayerEvent-typed value resolves only among the 65 classes registered under
        // PlayerEvent below, and encoding any other runtime class under this base throws.
        contextual(PlayerEvent::class, PolymorphicSerializer(PlayerEvent::class))
        // SourceEvent likewise resolves only among the 33 SourceEventKind classes registered under
        // it below.
        contextual(SourceEvent::class, PolymorphicSerializer(SourceEvent::class))
        // Several of the concrete types from here on also appear in polymorphic tables below with
        // the same serializer object. Both routes therefore write the same fields, and the
        // polymorphic route adds the discriminator.
        contextual(DefaultMediaSource::class, DefaultMediaSourceSerializer)
        contextual(SubtitleTrack::class, SubtitleTrackSerializer)
        contextual(MediaTrackRole::class, MediaTrackRoleSerializer)
        contextual(VideoQuality::class, VideoQualitySerializer)
        contextual(AudioTrack::class, AudioTrackSerializer)
        contextual(Format2::class, Format2Serializer)
        contextual(DoubleTriple::class, DoubleTripleSerializer)
        contextual(PlayerConfig::class, PlayerConfigSerializer)
        contextual(SourceConfig::class, SourceConfigSerializer)
        contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
        contextual(AudioQuality::class, AudioQualitySerializer)
        // Uri and Bitmap are Android framework classes that cannot carry a serialization
        // annotation, so these entries are their route into JSON in this module.
        contextual(Uri::class, UriSerializer)
        contextual(StyleConfig::class, StyleConfigSerializer)
        contextual(PlaybackConfig::class, PlaybackConfigSerializer)
        contextual(LicensingConfig::class, LicensingConfigSerializer)
        contextual(DecoderConfig::class, DecoderConfigSerializer)
        contextual(AdvertisingConfig::class, AdvertisingConfigSerializer)
        contextual(RemoteControlConfig::class, RemoteControlConfigSerializer)
        contextual(AdaptationConfig::class, AdaptationConfigSerializer)
        contextual(LiveConfig::class, LiveConfigSerializer)
        contextual(TweaksConfig::class, TweaksConfigSerializer)
        contextual(BufferConfig::class, BufferConfigSerializer)
        contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
        contextual(VrConfig::class, VrConfigSerializer)
        contextual(SourceLiveConfig::class, SourceLiveConfigSerializer)
        contextual(TargetSynchronizationConfig::class, TargetSynchronizationConfigSerializer)
        contextual(SourceNetworkConfig::class, SourceNetworkConfigSerializer)
        contextual(SourceAdaptationConfig::class, SourceAdaptationConfigSerializer)
        contextual(AdItem::class, AdItemSerializer)
        contextual(LowLatencyConfig::class, LowLatencyConfigSerializer)
        contextual(SynchronizationConfigEntry::class, SynchronizationConfigEntrySerializer)
        // The nested DeviceDescription variants are registered as concrete types here and again as
        // subclasses of DeviceDescription below, so both a variant-typed property and a
        // DeviceDescription-typed one can be handled.
        contextual(DeviceDescription.ModelName::class, ModelNameSerializer)
        contextual(DeviceDescription.DeviceName::class, DeviceNameSerializer)
        // For these three families the base entry points to PolymorphicSerializer while each
        // nested variant keeps its own serializer, and the base entry depends on the matching
        // polymorphic blocks below listing both variants. For example, a BandwidthMeterType
        // property holding an Experimental value is written through
        // ExperimentalBandwidthMeterSerializer with a discriminator, and reading that
        // discriminator back selects the same serializer.
        contextual(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class))
        contextual(LoadErrorFallbackConfig.HttpStatusCode::class, HttpStatusCodeSerializer)
        contextual(LoadErrorFallbackConfig.Custom::class, CustomFallbackSerializer)
        contextual(BandwidthMeterType::class, PolymorphicSerializer(BandwidthMeterType::class))
        contextual(BandwidthMeterType.Default::class, DefaultBandwidthMeterSerializer)
        contextual(BandwidthMeterType.Experimental::class, ExperimentalBandwidthMeterSerializer)
        contextual(BandwidthEstimationMode::class, PolymorphicSerializer(BandwidthEstimationMode::class))
        contextual(BandwidthEstimationMode.SlidingPercentile::class, SlidingPercentileSerializer)
        contextual(BandwidthEstimationMode.ExponentialWeightedAverage::class, ExponentialWeightedAverageSerializer)
        contextual(BufferMediaTypeConfig::class, BufferMediaTypeConfigSerializer)
        contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
        contextual(AdSource::class, AdSourceSerializer)
        contextual(LowLatencySynchronizationConfig::class, LowLatencySynchronizationConfigSerializer)
        contextual(Bitmap::class, BitmapSerializer)
        contextual(SourceMetadata2::class, SourceMetadata2Serializer)
        // Ad model classes follow; most of them also sit in several polymorphic tables below
        // through registerSubclasses.
        contextual(DefaultAdMediaFile::class, DefaultAdMediaFileSerializer)
        contextual(BaseAdItem::class, BaseAdItemSerializer)
        contextual(ExtendedAdMediaFile::class, ExtendedAdMediaFileSerializer)
        contextual(AdTagged::class, AdTaggedSerializer)
        contextual(SimpleAdMediaFile::class, SimpleAdMediaFileSerializer)
        contextual(DefaultImaAdData::class, DefaultImaAdDataSerializer)
        contextual(ImaAd::class, ImaAdSerializer)
        contextual(DefaultLinearAd::class, DefaultLinearAdSerializer)
        contextual(InterstitialLinearAd::class, InterstitialLinearAdSerializer)
        contextual(SourceAdItem::class, SourceAdItemSerializer)
        contextual(AdSystem::class, AdSystemSerializer)
        contextual(Advertiser::class, AdvertiserSerializer)
        contextual(AdvertisingConfig::class, AdvertisingConfigSerializer)
        contextual(Creative::class, CreativeSerializer)
        contextual(UniversalAdId2::class, UniversalAdId2Serializer)
        contextual(AdSurvey::class, AdSurveySerializer)
        contextual(CountedSource::class, CountedSourceSerializer)
        contextual(DrmData::class, DrmDataSerializer)
        // ID3 frames, date ranges, event messages and SCTE messages are registered here and under
        // Metadata, so a concrete-typed property and a Metadata-typed one each find a serializer.
        // TextFrame and UrlFrame are absent from this list and are reached only through the
        // Metadata and Id3Frame tables.
        contextual(ApicFrame::class, ApicFrameSerializer)
        contextual(BinaryFrame::class, BinaryFrameSerializer)
        contextual(ChapterFrame::class, ChapterFrameSerializer)
        contextual(ChapterTocFrame::class, ChapterTocFrameSerializer)
        contextual(CommentFrame::class, CommentFrameSerializer)
        contextual(DateRangeMetadata::class, DateRangeMetadataSerializer)
        contextual(EventMessage::class, EventMessageSerializer)
        contextual(GeobFrame::class, GeobFrameSerializer)
        contextual(PrivFrame::class, PrivFrameSerializer)
        contextual(ScteMessage::class, ScteMessageSerializer)
        contextual(TimedMetadata::class, TimedMetadataSerializer)
        contextual(ExtendedSource::class, ExtendedSourceSerializer)
        contextual(LinearAdUiConfig::class, LinearAdUiConfigSerializer)
        // Separate registrations for one base accumulate in a single table, so Metadata ends up
        // with twelve subclasses: these three plus the nine ID3 frames added below. All twelve
        // serial names must differ, or building the module throws.
        polymorphic(Metadata::class) {
            subclass(DateRangeMetadata::class, DateRangeMetadataSerializer)
            subclass(EventMessage::class, EventMessageSerializer)
            subclass(ScteMessage::class, ScteMessageSerializer)
        }
        // Each frame goes under both Metadata and Id3Frame, so an Id3Frame-typed value resolves
        // among the nine frames only, while a Metadata-typed one may also be a date range, event
        // message or SCTE message.
        registerSubclasses(ApicFrame::class, ApicFrameSerializer, Metadata::class, Id3Frame::class)
        registerSubclasses(BinaryFrame::class, BinaryFrameSerializer, Metadata::class, Id3Frame::class)
        registerSubclasses(ChapterFrame::class, ChapterFrameSerializer, Metadata::class, Id3Frame::class)
        registerSubclasses(ChapterTocFrame::class, ChapterTocFrameSerializer, Metadata::class, Id3Frame::class)
        registerSubclasses(CommentFrame::class, CommentFrameSerializer, Metadata::class, Id3Frame::class)
        registerSubclasses(GeobFrame::class, GeobFrameSerializer, Metadata::class, Id3Frame::class)
        registerSubclasses(PrivFrame::class, PrivFrameSerializer, Metadata::class, Id3Frame::class)
        registerSubclasses(TextFrame::class, TextFrameSerializer, Metadata::class, Id3Frame::class)
        registerSubclasses(UrlFrame::class, UrlFrameSerializer, Metadata::class, Id3Frame::class)
        // Lets a DeviceDescription-typed value be written as either variant, pairing each with the
        // same serializer as its concrete entry above.
        polymorphic(DeviceDescription::class) {
            subclass(DeviceDescription.ModelName::class, ModelNameSerializer)
            subclass(DeviceDescription.DeviceName::class, DeviceNameSerializer)
        }
        // Ad items are spread over several base interfaces, and because registerSubclasses drops
        // the compile-time subtype check, the relation between each class and its listed bases is
        // not verified by the compiler here.
        registerSubclasses(SourceAdItem::class, SourceAdItemSerializer, AdItem2::class, SourceInfo::class)
        registerSubclasses(DefaultLinearAd::class, DefaultLinearAdSerializer, AdItem2::class, AdModel::class, AdModel::class)
        registerSubclasses(InterstitialLinearAd::class, InterstitialLinearAdSerializer, AdItem2::class, AdModel::class, AdModel::class)
        // Across these calls AdMediaFile collects five subclasses: DefaultAdMediaFile,
        // ExtendedAdMediaFile, BaseAdItem, SimpleAdMediaFile and DefaultImaAdData. Decoding an
        // AdMediaFile-typed value whose discriminator holds SimpleAdMediaFileSerializer's serial
        // name picks that serializer. An unlisted name fails, since this module registers no
        // default deserializer.
        registerSubclasses(DefaultAdMediaFile::class, DefaultAdMediaFileSerializer, AdItemExtended::class, AdMediaFile::class)
        registerSubclasses(ExtendedAdMediaFile::class, ExtendedAdMediaFileSerializer, AdItemExtended::class, AdMediaFile::class)
        // BaseAdItem goes into eight tables, from AdMediaFile through DefaultImaAdData, so it can
        // be decoded wherever a polymorphic property is typed as any of them.
        registerSubclasses(
            BaseAdItem::class, BaseAdItemSerializer, AdMediaFile::class, AdItemExtended::class, AdTimed::class,
            AdMediaDetails::class, SourceOptionsContainer::class, CastPayload::class, AnalyticsLicenseData::class, DefaultImaAdData::class
        )
        registerSubclasses(SimpleAdMediaFile::class, SimpleAdMediaFileSerializer, AdMediaFile::class)
        // DefaultImaAdData is listed as one of its own bases, so the DefaultImaAdData table holds
        // both this class and BaseAdItem, and polymorphic lookup under that base accepts either.
        registerSubclasses(
            DefaultImaAdData::class, DefaultImaAdDataSerializer, AdMediaFile::class, AdTimed::class, AdMediaDetails::class,
            SourceOptionsContainer::class, CastPayload::class, DefaultImaAdData::class
        )
        // AdPosition is opened twice, here and below; both blocks feed one table, which ends up
        // holding ImaAd and DefaultAdPosition.
        polymorphic(AdPosition::class) {
            subclass(ImaAd::class, ImaAdSerializer)
        }
        // SeekPositionEvent is the import alias for the player's SeekPosition type, and ImaAd is
        // its only subclass in this module.
        polymorphic(SeekPositionEvent::class) {
            subclass(ImaAd::class, ImaAdSerializer)
        }
        polymorphic(AdPosition::class) {
            subclass(DefaultAdPosition::class, DefaultAdPositionSerializer)
        }
        // MediaSource is the alias for the player API Source type, so a DefaultMediaSource held as
        // that interface or as InternalMediaSource is written by DefaultMediaSourceSerializer.
        registerSubclasses(DefaultMediaSource::class, DefaultMediaSourceSerializer, InternalMediaSource::class, MediaSource::class)
        // The contextual SourceConfig entry above names SourceConfigSerializer directly and is
        // unaffected by this table; polymorphic lookup under SourceConfig knows only
        // OfflineSourceConfig.
        polymorphic(SourceConfig::class) {
            subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
        }
        // Quality resolves to the audio or video serializer by runtime class, using the same
        // objects as the contextual AudioQuality and VideoQuality entries.
        polymorphic(Quality::class) {
            subclass(AudioQuality::class, AudioQualitySerializer)
            subclass(VideoQuality::class, VideoQualitySerializer)
        }
        polymorphic(DeviceDescription::class) {
            subclass(DeviceDescription.ModelName::class, ModelNameSerializer)
            subclass(DeviceDescription.DeviceName::class, DeviceNameSerializer)
        }
        // These three blocks back the PolymorphicSerializer entries for LoadErrorFallbackConfig,
        // BandwidthMeterType and BandwidthEstimationMode at the top of the block; removing a
        // variant here makes encoding that variant through its base throw.
        polymorphic(LoadErrorFallbackConfig::class) {
            subclass(LoadErrorFallbackConfig.HttpStatusCode::class, HttpStatusCodeSerializer)
            subclass(LoadErrorFallbackConfig.Custom::class, CustomFallbackSerializer)
        }
        polymorphic(BandwidthMeterType::class) {
            subclass(BandwidthMeterType.Default::class, DefaultBandwidthMeterSerializer)
            subclass(BandwidthMeterType.Experimental::class, ExperimentalBandwidthMeterSerializer)
        }
        polymorphic(BandwidthEstimationMode::class) {
            subclass(BandwidthEstimationMode.SlidingPercentile::class, SlidingPercentileSerializer)
            subclass(BandwidthEstimationMode.ExponentialWeightedAverage::class, ExponentialWeightedAverageSerializer)
        }
        // Each named player event goes into two tables, Event and PlayerEvent, matching the
        // contextual PolymorphicSerializer entries for both bases. Encoding a PlayingEvent through
        // an Event-typed property looks up PlayingEvent in the Event table, writes
        // PlayingEventSerializer's serial name as the discriminator and then its fields. Decoding
        // reads that name and returns to the same serializer.
        registerSubclasses(AdBreakStartedEvent::class, AdBreakStartedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdBreakFinishedEvent::class, AdBreakFinishedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdErrorEvent::class, AdErrorSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdStartedEvent::class, AdStartedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdClickedEvent::class, AdClickedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdFinishedEvent::class, AdFinishedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdLinearityChangedEvent::class, AdLinearityChangedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdManifestLoadEvent::class, AdManifestLoadSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdManifestLoadedEvent::class, AdManifestLoadedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdQuartileEvent::class, AdQuartileSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdScheduledEvent::class, AdScheduledSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AdSkippedEvent::class, AdSkippedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(AudioPlaybackQualityChangedEvent::class, AudioPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastAvailableEvent::class, CastAvailableSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastPausedEvent::class, CastPausedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastPlaybackFinishedEvent::class, CastPlaybackFinishedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastPlayingEvent::class, CastPlayingEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastStartedEvent::class, CastStartedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastStartEvent::class, CastStartSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastStoppedEvent::class, CastStoppedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastTimeUpdatedEvent::class, CastTimeUpdatedSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CastWaitingForDeviceEvent::class, CastWaitingForDeviceSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CueEnterEvent::class, CueEnterSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(CueExitEvent::class, CueExitSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(DestroyEvent::class, DestroyEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(DroppedVideoFramesEvent::class, DroppedVideoFramesSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(DvrWindowExceededEvent::class, DvrWindowExceededEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(ErrorEvent::class, ErrorEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(WarningEvent::class, WarningEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(FullscreenEnabledEvent::class, FullscreenEnabledEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(FullscreenDisabledEvent::class, FullscreenDisabledEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(FullscreenEnterEvent::class, FullscreenEnterEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(FullscreenExitEvent::class, FullscreenExitEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(ImpressionEvent::class, ImpressionEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(LicenseValidatedEvent::class, LicenseValidatedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(MetadataEvent::class, MetadataEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(MutedEvent::class, MutedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PictureInPictureAvailabilityChangedEvent::class, PictureInPictureAvailabilityChangedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PictureInPictureEnterEvent::class, PictureInPictureEnterEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PictureInPictureExitEvent::class, PictureInPictureExitEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlaybackFinishedEvent::class, PlaybackFinishedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerActiveEvent::class, PlayerActiveEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerInactiveEvent::class, PlayerInactiveEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(SourceAddedEvent::class, SourceAddedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(SourceRemovedEvent::class, SourceRemovedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayEvent::class, PlayEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayingEvent::class, PlayingEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PausedEvent::class, PausedEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlaylistTransitionEvent::class, PlaylistTransitionEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerReadyEvent::class, PlayerReadyEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(RenderFirstFrameEvent::class, RenderFirstFrameEventSerializer, Event::class, PlayerEvent::class)
        registerSubclasses(SeekEvent::class, SeekEventSerializer, Event::class, PlayerEvent::class)
        // The numbered player event kinds join the same two tables, bringing PlayerEvent to 65
        // entries.
        registerSubclasses(PlayerEventKind1::class, PlayerEventKind1Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind2::class, PlayerEventKind2Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind3::class, PlayerEventKind3Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind4::class, PlayerEventKind4Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind5::class, PlayerEventKind5Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind6::class, PlayerEventKind6Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind7::class, PlayerEventKind7Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind8::class, PlayerEventKind8Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind9::class, PlayerEventKind9Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind10::class, PlayerEventKind10Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind11::class, PlayerEventKind11Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind12::class, PlayerEventKind12Serializer, Event::class, PlayerEvent::class)
        registerSubclasses(PlayerEventKind13::class, PlayerEventKind13Serializer, Event::class, PlayerEvent::class)
        // Source event kinds go under Event and SourceEvent only. Together with the 65 player
        // events, the Event table holds 98 classes, one for each contextual event entry at the
        // top. A new event type needs both its contextual line and a line here to be reachable by
        // either route.
        registerSubclasses(SourceEventKind1::class, SourceEventKind1Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind2::class, SourceEventKind2Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind3::class, SourceEventKind3Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind4::class, SourceEventKind4Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind5::class, SourceEventKind5Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind6::class, SourceEventKind6Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind7::class, SourceEventKind7Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind8::class, SourceEventKind8Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind9::class, SourceEventKind9Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind10::class, SourceEventKind10Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind11::class, SourceEventKind11Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind12::class, SourceEventKind12Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind13::class, SourceEventKind13Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind14::class, SourceEventKind14Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind15::class, SourceEventKind15Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind16::class, SourceEventKind16Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind17::class, SourceEventKind17Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind18::class, SourceEventKind18Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind19::class, SourceEventKind19Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind20::class, SourceEventKind20Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind21::class, SourceEventKind21Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind22::class, SourceEventKind22Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind23::class, SourceEventKind23Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind24::class, SourceEventKind24Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind25::class, SourceEventKind25Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind26::class, SourceEventKind26Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind27::class, SourceEventKind27Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind28::class, SourceEventKind28Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind29::class, SourceEventKind29Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind30::class, SourceEventKind30Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind31::class, SourceEventKind31Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind32::class, SourceEventKind32Serializer, Event::class, SourceEvent::class)
        registerSubclasses(SourceEventKind33::class, SourceEventKind33Serializer, Event::class, SourceEvent::class)
    }
    // further builder options
    b()
    // Like b() before it and c() after it, this call runs only after serializersModule has been
    // assigned.
    a()
    c()
}
