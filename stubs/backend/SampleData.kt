/*
 * Holds a fixed HLS playlist and one JSON document. MEDIA_PLAYLISTS lists exactly the five URIs
 * that MASTER_M3U8 names: two video variants, 720p and 1080p, each tied to one audio group
 * (English by default, plus Arabic) and one Arabic subtitle group. In JSON, parts refer to one
 * another by string id: the configuration names the main-menu, routes and special-pages layouts,
 * menus and routes name page layouts, containers name asset contentIds, episodes name their season
 * and series, and every such id has its own entry. The three password regexes pass "abcdefg1" but
 * fail "abcdefgh" on the digit rule.
 */
package backend

/**
 * The small data set the backend replacement ships: remote configuration, dictionaries, one CMS
 * page, a movie, a show with two seasons and three episodes, a live channel, the products a
 * purchase may name, vouchers and the password rules. Stream addresses point at this machine only;
 * every stream's HLS multivariant playlist is [MASTER_M3U8], which names [MEDIA_PLAYLISTS].
 */
internal object SampleData {
    const val MASTER_M3U8: String = """#EXTM3U
#EXT-X-VERSION:4
#EXT-X-INDEPENDENT-SEGMENTS
#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID="audio",NAME="English",LANGUAGE="en",DEFAULT=YES,AUTOSELECT=YES,URI="audio-en.m3u8"
#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID="audio",NAME="Arabic",LANGUAGE="ar",DEFAULT=NO,AUTOSELECT=YES,URI="audio-ar.m3u8"
#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID="subtitles",NAME="Arabic",LANGUAGE="ar",DEFAULT=NO,AUTOSELECT=YES,URI="subtitles-ar.m3u8"
#EXT-X-STREAM-INF:BANDWIDTH=2500000,AVERAGE-BANDWIDTH=2200000,CODECS="avc1.64001f,mp4a.40.2",RESOLUTION=1280x720,FRAME-RATE=25.000,AUDIO="audio",SUBTITLES="subtitles"
video-720.m3u8
#EXT-X-STREAM-INF:BANDWIDTH=5000000,AVERAGE-BANDWIDTH=4500000,CODECS="avc1.640028,mp4a.40.2",RESOLUTION=1920x1080,FRAME-RATE=25.000,AUDIO="audio",SUBTITLES="subtitles"
video-1080.m3u8
"""

    val MEDIA_PLAYLISTS: Set<String> = setOf("video-720.m3u8", "video-1080.m3u8", "audio-en.m3u8", "audio-ar.m3u8", "subtitles-ar.m3u8")

    const val JSON: String = """
{
  "configuration": {
    "id": 1,
    "documentId": "cfg-android",
    "appKey": "backend-stub",
    "appName": "Stub TV",
    "name": "android",
    "locale": "en",
    "defaultLocale": "en",
    "defaultTheme": "dark",
    "dictionary": "default",
    "createdAt": "2026-01-01T00:00:00.000Z",
    "updatedAt": "2026-01-01T00:00:00.000Z",
    "publishedAt": "2026-01-01T00:00:00.000Z",
    "maxPhoneNumberDigits": 12,
    "resendOTPTimer": 60,
    "video": {"ovpPageSize": 20},
    "otpLength": 6,
    "telcoOtpLength": 5,
    "platforms": {"android": {"subscriptionPlansScreen2": {"subscriptionOptions": {"options": [
      {"mainPic": null, "period": "monthly", "planId": "stub.monthly", "price": null, "optionTitle": "Monthly", "type": "subscription", "isDefault": false},
      {"mainPic": null, "planId": null, "price": null, "optionTitle": "redeemVoucher", "type": "redeemVoucher", "isDefault": null}
    ]}}}},
    "safeMode": false,
    "showSplashAnimation": false,
    "showOnboarding": false,
    "enableGracePeriod": false,
    "ratingPromptThreshold": 0.8,
    "ads": {"googleImaCustomVast": "https://ads.invalid/vast?content={CONTENT_ID}&title={CONTENT_TITLE}&live={CONTENT_LIVESTREAM}"},
    "countryCodes": [],
    "maintenance": {"mode": "", "type": "", "enabled": false},
    "ui": {"timeoutForRefreshingHomepage": 300, "mainMenuEntryId": "main-menu", "routesMapping": "routes", "specialPagesEntry": "special-pages", "landingPage": {"entryId": "home", "anonymousEntryId": "home"},
      "contentDiscovery": {"1": {"name": "Partner", "image": "/images/partner.png", "titleBanner": "Partner picks", "pageId": "partner-page", "visible": true}}}
  },
  "dictionaries": {
    "en": {"home": "Home", "search": "Search", "signIn": "Sign in", "watchNow": "Watch now", "INVALID_VOUCHER_CODE": "This voucher code is not valid"},
    "ar": {"home": "الرئيسية", "search": "بحث", "signIn": "تسجيل الدخول", "watchNow": "شاهد الآن", "INVALID_VOUCHER_CODE": "رمز القسيمة غير صالح"}
  },
  "remoteConfigs": {
    "player": {"skipIntroSeconds": 10, "nextEpisodeCountdown": 5},
    "features": {"downloads": false, "qrLogin": true}
  },
  "brandings": [
    {"id": 1, "platform": "android", "primaryColor": "#E50914", "logo": "/images/logo.png"}
  ],
  "layouts": {
    "main-menu": {"documentId": "main-menu", "items": ["menu-home", "menu-search", "menu-downloads", "menu-settings", "menu-terms", "menu-privacy", "menu-help"], "containers": []},
    "menu-downloads": {"documentId": "menu-downloads", "displayText": "Downloads", "viaIconLabel": "Downloads", "page": "downloads-page", "containers": []},
    "downloads-page": {"id": "downloads", "documentId": "downloads-page", "title": "Downloads", "displayText": "Downloads", "template": "downloads", "containers": []},
    "menu-settings": {"documentId": "menu-settings", "displayText": "Settings", "viaIconLabel": "Settings", "page": "settings-page", "containers": []},
    "settings-page": {"id": "settings", "documentId": "settings-page", "title": "Settings", "displayText": "Settings", "template": "more-section", "containers": []},
    "menu-terms": {"documentId": "menu-terms", "displayText": "Terms", "viaIconLabel": "Terms", "page": "terms-page", "containers": []},
    "menu-privacy": {"documentId": "menu-privacy", "displayText": "Privacy", "viaIconLabel": "Privacy", "page": "privacy-page", "containers": []},
    "privacy-page": {"id": "privacy-page", "documentId": "privacy-page", "title": "Privacy", "displayText": "Privacy", "template": "terms", "contentText": "Your data stays yours.", "containers": []},
    "menu-help": {"documentId": "menu-help", "displayText": "Help", "viaIconLabel": "Help", "page": "help-page", "containers": []},
    "help-page": {"id": "help-page", "documentId": "help-page", "title": "Help", "displayText": "Help", "template": "help", "contentText": "Ask us anything.", "containers": []},
    "menu-home": {"documentId": "menu-home", "displayText": "Home", "viaIconLabel": "Home", "page": "home", "containers": []},
    "menu-search": {"documentId": "menu-search", "displayText": "Search", "viaIconLabel": "Search", "page": "search-page", "containers": []},
    "home": {
      "id": "home",
      "documentId": "home",
      "title": "Home",
      "displayText": "Home",
      "template": "modular-ui",
      "containers": [
        {"id": "c-featured", "documentId": "c-featured", "title": "Featured", "displaytext": "Featured", "template": "hero", "query": "featured", "contentIds": []},
        {"id": "c-discover", "documentId": "c-discover", "title": "Discover", "displaytext": "Discover", "template": "landscape", "query": "contentdiscovery", "contentIds": []},
        {"id": "c-matches", "documentId": "c-matches", "title": "Match schedule", "displaytext": "Match schedule", "template": "hero", "query": "matches",
         "type": "internal-link", "linkPath": "matches", "contentIds": []},
        {"id": "c-live", "documentId": "c-live", "title": "Live", "displaytext": "Live", "template": "live", "contentIds": ["live-1"]},
        {"id": "c-episodes", "documentId": "c-episodes", "title": "Latest episodes", "displaytext": "Latest episodes", "template": "landscape", "contentIds": ["ep-1-1", "ep-1-2", "ep-2-1"]}
      ]
    },
    "partner-page": {"id": "partner-page", "documentId": "partner-page", "title": "Partner", "displayText": "Partner", "template": "modular-ui", "containers": []},
    "search-page": {"id": "search", "documentId": "search-page", "title": "Search", "displayText": "Search", "template": "search", "containers": []},
    "routes": {"documentId": "routes", "mappings": ["route-movie", "route-show", "route-program", "route-category", "route-my-content", "route-terms"], "containers": []},
    "route-movie": {"documentId": "route-movie", "title": "Movie", "route": "movie", "page": "movie-page", "containers": []},
    "route-show": {"documentId": "route-show", "title": "Show", "route": "show", "page": "show-page", "containers": []},
    "route-program": {"documentId": "route-program", "title": "Programme", "route": "program", "page": "program-page", "containers": []},
    "route-category": {"documentId": "route-category", "title": "Category", "route": "category", "page": "category-page", "containers": []},
    "route-my-content": {"documentId": "route-my-content", "title": "My content", "route": "my-content", "page": "my-content-page", "containers": []},
    "route-terms": {"documentId": "route-terms", "title": "Terms", "route": "terms/{pageId}", "page": "terms-page", "containers": []},
    "terms-page": {"id": "terms-page", "documentId": "terms-page", "title": "Terms of use", "displayText": "Terms of use", "template": "terms", "contentText": "Be kind to the service.", "containers": []},
    "special-pages": {"documentId": "special-pages", "mappings": {"termsAndConditionsPage": "terms-page", "privacyPage": "privacy-page"}, "containers": []},
    "movie-page": {"id": "movie-page", "documentId": "movie-page", "title": "Movie", "displayText": "Movie", "template": "movie-detail", "containers": []},
    "show-page": {"id": "show-page", "documentId": "show-page", "title": "Show", "displayText": "Show", "template": "show-detail", "containers": []},
    "program-page": {"id": "program-page", "documentId": "program-page", "title": "Programme", "displayText": "Programme", "template": "program-detail", "containers": []},
    "category-page": {"id": "category-page", "documentId": "category-page", "title": "Category", "displayText": "Category", "template": "category", "containers": []},
    "my-content-page": {"id": "my-content", "documentId": "my-content-page", "title": "My content", "displayText": "My content", "template": "my-content", "containers": [
      {"id": "c-watchlist", "documentId": "c-watchlist", "title": "My list", "displaytext": "My list", "template": "landscape", "query": "favourites", "contentIds": []}
    ]}
  },
  "assets": [
    {"id": 1, "contentId": "movie-1", "documentId": "doc-movie-1", "name": "The Long Road", "internalName": "the-long-road",
     "assetTypeInternal": "movie", "assetTypeExternal": "movie", "assetYear": 2024, "duration": 5400, "trailerId": "trailer-1",
     "description": "Two friends drive across the desert.", "longDescription": "Two friends drive across the desert and learn what home means.",
     "genre": "Drama", "actors": "A. Actor, B. Actor", "directors": "C. Director", "ratingMpaa": "PG",
     "familySafe": true, "showOnline": true, "requiredPackage": 1, "sourceIdKey": "vod", "playlists": [{"playlistId": "featured"}],
     "imagePortrait": "/images/movie-1-portrait.jpg", "imageLandscape": "/images/movie-1-landscape.jpg", "imageBanner": "/images/movie-1-banner.jpg",
     "hlsStreamingDetails": {"streamingUrl": "/streams/movie-1/master.m3u8", "streamUrl": "/streams/movie-1/master.m3u8"}, "locale": "en"},
    {"id": 2, "contentId": "show-1", "documentId": "doc-show-1", "name": "Harbour Lights", "internalName": "harbour-lights",
     "assetTypeInternal": "container", "assetTypeExternal": "series", "assetYear": 2025,
     "description": "A fishing town keeps its secrets.", "genre": "Mystery", "ratingMpaa": "PG-13",
     "familySafe": true, "showOnline": true, "requiredPackage": 1, "sourceIdKey": "vod", "playlists": [{"playlistId": "featured"}],
     "imagePortrait": "/images/show-1-portrait.jpg", "imageLandscape": "/images/show-1-landscape.jpg", "locale": "en"},
    {"id": 3, "contentId": "season-1", "documentId": "doc-season-1", "name": "Season 1", "assetTypeInternal": "season", "assetTypeExternal": "season",
     "seriesId": "show-1", "seasonNumber": 1, "showOnline": true, "familySafe": true, "sourceIdKey": "vod", "locale": "en"},
    {"id": 4, "contentId": "season-2", "documentId": "doc-season-2", "name": "Season 2", "assetTypeInternal": "season", "assetTypeExternal": "season",
     "seriesId": "show-1", "seasonNumber": 2, "showOnline": true, "familySafe": true, "sourceIdKey": "vod", "locale": "en"},
    {"id": 5, "contentId": "ep-1-1", "documentId": "doc-ep-1-1", "name": "The Lighthouse", "assetTypeInternal": "episode", "assetTypeExternal": "episode",
     "seriesId": "show-1", "seasonId": "season-1", "seasonNumber": 1, "episodeNumber": 1, "duration": 2700, "showOnline": true, "familySafe": true,
     "requiredPackage": 0, "sourceIdKey": "vod", "imageLandscape": "/images/ep-1-1.jpg",
     "hlsStreamingDetails": {"streamingUrl": "/streams/ep-1-1/master.m3u8", "streamUrl": "/streams/ep-1-1/master.m3u8"}, "locale": "en"},
    {"id": 6, "contentId": "ep-1-2", "documentId": "doc-ep-1-2", "name": "Low Tide", "assetTypeInternal": "episode", "assetTypeExternal": "episode",
     "seriesId": "show-1", "seasonId": "season-1", "seasonNumber": 1, "episodeNumber": 2, "duration": 2640, "showOnline": true, "familySafe": true,
     "requiredPackage": 1, "sourceIdKey": "vod", "imageLandscape": "/images/ep-1-2.jpg",
     "hlsStreamingDetails": {"streamingUrl": "/streams/ep-1-2/master.m3u8", "streamUrl": "/streams/ep-1-2/master.m3u8"}, "locale": "en"},
    {"id": 7, "contentId": "ep-2-1", "documentId": "doc-ep-2-1", "name": "The Return", "assetTypeInternal": "episode", "assetTypeExternal": "episode",
     "seriesId": "show-1", "seasonId": "season-2", "seasonNumber": 2, "episodeNumber": 1, "duration": 2880, "showOnline": true, "familySafe": false,
     "requiredPackage": 1, "sourceIdKey": "vod", "imageLandscape": "/images/ep-2-1.jpg",
     "hlsStreamingDetails": {"streamingUrl": "/streams/ep-2-1/master.m3u8", "streamUrl": "/streams/ep-2-1/master.m3u8"}, "locale": "en"},
    {"id": 8, "contentId": "live-1", "documentId": "doc-live-1", "name": "Stub News 24", "assetTypeInternal": "live", "assetTypeExternal": "channel",
     "isLive": true, "showOnline": true, "familySafe": true, "requiredPackage": 0, "sourceIdKey": "live", "imageLandscape": "/images/live-1.jpg",
     "hlsStreamingDetails": {"streamingUrl": "/streams/live-1/live.m3u8", "streamUrl": "/streams/live-1/live.m3u8"}, "locale": "en"}
,
    {"id": 9, "contentId": "show-2", "documentId": "doc-show-2", "name": "Northern Line", "internalName": "northern-line",
     "assetTypeInternal": "container", "assetTypeExternal": "series", "assetYear": 2026, "comingSoon": true,
     "description": "A night train nobody boards twice.", "genre": "Thriller", "familySafe": true, "showOnline": true, "requiredPackage": 1,
     "sourceIdKey": "vod", "imageLandscape": "/images/show-2-landscape.jpg", "locale": "en"},
    {"id": 10, "contentId": "season-3", "documentId": "doc-season-3", "name": "Season 1", "assetTypeInternal": "season", "assetTypeExternal": "season",
     "seriesId": "show-2", "seasonNumber": 1, "showOnline": true, "familySafe": true, "sourceIdKey": "vod", "locale": "en"},
    {"id": 11, "contentId": "ep-3-1", "documentId": "doc-ep-3-1", "name": "Last Stop", "assetTypeInternal": "episode", "assetTypeExternal": "episode",
     "seriesId": "show-2", "seasonId": "season-3", "seasonNumber": 1, "episodeNumber": 1, "duration": 2700, "showOnline": true, "familySafe": true,
     "requiredPackage": 1, "sourceIdKey": "vod", "locale": "en"},
    {"id": 90, "contentId": "trailer-1", "documentId": "doc-trailer-1", "name": "Trailer one", "assetTypeInternal": "trailer",
     "assetTypeExternal": "trailer", "duration": 90, "description": "The trailer.", "showOnline": true, "locale": "en",
     "hlsStreamingDetails": {"streamingUrl": "/streams/trailer-1/master.m3u8", "streamUrl": "/streams/trailer-1/master.m3u8"}}
  ],
  "matches": [
    {"id": "m-1", "documentId": "m-1", "club_code_1": "HIL", "club_code_2": "NAS", "date": "2026-12-20", "time": "20:00:00"},
    {"id": "m-2", "documentId": "m-2", "club_code_1": "ITT", "club_code_2": "AHL", "date": "2026-12-19", "time": "18:00:00"},
    {"id": "m-3", "documentId": "m-3", "club_code_1": "SHA", "club_code_2": "TAA", "date": "2026-12-20", "time": "15:30:00"}
  ],
  "consents": {
    "1": {"id": 1, "consentCode": "terms-v1", "titleString": "Terms of use", "paragraphs": ["You agree to the terms of use."],
          "checkboxString": "I agree", "acceptButtonString": "Accept", "denyButtonString": "Decline"}
  },
  "products": ["stub.monthly", "stub.yearly"],
  "vouchers": {"VOUCHER-30": 30, "VOUCHER-30-DAYS1": 30},
  "passwordRules": [
    {"key": "length", "regex": "^.{8,}$", "flags": ""},
    {"key": "digit", "regex": ".*[0-9].*", "flags": ""},
    {"key": "letter", "regex": ".*[A-Za-z].*", "flags": ""}
  ]
}
"""
}
