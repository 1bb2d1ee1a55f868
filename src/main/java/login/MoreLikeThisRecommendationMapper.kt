package login

/** The graph's mapper of "more like this" recommendations handed to MikaRepository, which reads none of its members. */
class MoreLikeThisRecommendationMapper
