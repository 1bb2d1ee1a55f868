/*
 * Holds the deep-link routes for "downloads", built once when the class loads from that name and
 * an empty list.
 */
package app.downloads;

import app.api.Labeled;
import androidx.navigation.NavDeepLink;
import app.routes.RouteBuilderKt;

import java.util.ArrayList;

public abstract class DownloadRegistry implements Labeled {

    public static final ArrayList<NavDeepLink> routes = RouteBuilderKt.buildRequests("downloads", java.util.Collections.emptyList());
}
