package userinfo

import androidx.lifecycle.ViewModel
import app.utils.TaggedHolder

/** The view model the graph builds as id 3; no screen in the tree obtains it, so it only holds what the graph gives. */
class UserInfoViewModel(val contextHolder: TaggedHolder, vararg val useCases: TaggedHolder) : ViewModel()
