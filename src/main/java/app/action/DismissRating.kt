package app.action

/** The rating prompt was closed unanswered (SubmitSessionJob). */
data object DismissRating : FlowEvent
