package app.utils;

import java.util.ArrayList;

import app.api.Labeled;
import app.routes.RouteBuilderKt;

public abstract class MyContentKey implements Labeled {

    public static final ArrayList<androidx.navigation.NavDeepLink> contentList;

    static {
        // Built once when the class loads; getLabel() returns the same "my-content" key.
        contentList = RouteBuilderKt.buildRequests("my-content", java.util.Collections.emptyList());
    }

    @Override
    public final String getLabel() {
        return "my-content";
    }

}
