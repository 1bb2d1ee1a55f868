package app.page

import app1001.common.domain.model.cms.Page

/** Written for the first commit's `app/main/PageKeyLambda`, which builds a media click's page key from the [page] shown (its title, else its template). */
data class PageState(val page: Page)
