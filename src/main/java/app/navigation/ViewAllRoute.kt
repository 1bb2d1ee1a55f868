/*
 * Keeps in a companion the view-all route pattern with five brace placeholders and the navArgument
 * list whose names match them. It also holds two helpers. buildRoute fills the pattern by plain
 * text replacement, and getViewAllType reads the viewAllType string back from a back stack entry
 * and decodes it with Uri.decode.
 */
package app.navigation

import androidx.navigation.navArgument

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry

import app.container.TemplateKind as ContainerTemplate
import model.ViewAllType

import android.net.Uri

abstract class ViewAllRoute {

    companion object {
        @JvmField
        val routePattern = "view-all/{categoryTitle}/{categoryQuery}/{viewAllType}/{containerTemplate}/{liveContent}"

        /**
         * Each name matches a placeholder in routePattern, listed in the same order.
         */
        @JvmField
        val navArguments: List<NamedNavArgument> = listOf(
            navArgument("categoryTitle", ViewAllArgument.CATEGORY_TITLE),
            navArgument("categoryQuery", ViewAllArgument.CATEGORY_QUERY),
            navArgument("viewAllType", ViewAllArgument.VIEW_ALL_TYPE),
            navArgument("containerTemplate", ViewAllArgument.CONTAINER_TEMPLATE),
            navArgument("liveContent", ViewAllArgument.LIVE_CONTENT)
        )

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

            // The other values go in as given, so title Rock/Pop, query q1 and liveContent true
            // give view-all/Rock_Pop/q1/, then the two enum names, then true.
            return routePattern
                .replace("{categoryTitle}", displayCategoryTitle, false)
                .replace("{categoryQuery}", query, false)
                .replace("{viewAllType}", viewAllType.name, false)
                .replace("{containerTemplate}", containerTemplate.name, false)
                .replace("{liveContent}", liveContent.toString(), false)
        }

        @JvmStatic
        fun getViewAllType(navBackStackEntry: NavBackStackEntry): String {
            return Uri.decode(navBackStackEntry.arguments?.getString("viewAllType"))
        }
    }
}
