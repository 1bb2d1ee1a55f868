package app.navigation

import Cd.I_2

import L3.e_2
import L3.l

import model.ContainerTemplate
import model.ViewAllType

import android.net.Uri

abstract class ViewAllRoute : o4.d_2 {

    companion object {
        @JvmField
        val routePattern = "view-all/{categoryTitle}/{categoryQuery}/{viewAllType}/{containerTemplate}/{liveContent}"

        /**
         * Argument names must match the placeholders in routePattern.
         */
        @JvmField
        val navArguments: List<e_2> = listOf(
            I_2.i0("categoryTitle", ViewAllArgument.CATEGORY_TITLE),
            I_2.i0("categoryQuery", ViewAllArgument.CATEGORY_QUERY),
            I_2.i0("viewAllType", ViewAllArgument.VIEW_ALL_TYPE),
            I_2.i0("containerTemplate", ViewAllArgument.CONTAINER_TEMPLATE),
            I_2.i0("liveContent", ViewAllArgument.LIVE_CONTENT)
        )

        /**
         * Builds a route by filling routePattern, e.g. ("A/B", "q", …, true) gives
         * "view-all/A_B/q/<type>/<template>/true"; the query is inserted as is.
         */
        @JvmStatic
        fun buildRoute(
            categoryTitle: String,
            query: String,
            viewAllType: ViewAllType,
            containerTemplate: ContainerTemplate,
            liveContent: Boolean
        ): String {
            // a slash in the title would break the route path
            val displayCategoryTitle = categoryTitle.replace("/", "_", false)

            return routePattern
                .replace("{categoryTitle}", displayCategoryTitle, false)
                .replace("{categoryQuery}", query, false)
                .replace("{viewAllType}", viewAllType.name, false)
                .replace("{containerTemplate}", containerTemplate.name, false)
                .replace("{liveContent}", liveContent.toString(), false)
        }

        @JvmStatic
        fun getViewAllType(navBackStackEntry: l): String {
            // Reads the raw argument from the entry's arguments and URI-decodes it.
            return Uri.decode(navBackStackEntry.c?.getString("viewAllType"))
        }
    }
}
