package app.downloads;

import app.api.Labeled;
import collections.EmptyList;
import routing.RouteBuilder;

import java.util.ArrayList;

public abstract class DownloadRegistry implements Labeled {

    /**
     * Route for "downloads" with no arguments, built once at class load.
     */
    public static final ArrayList routes = RouteBuilder.build("downloads", EmptyList.INSTANCE);
}
