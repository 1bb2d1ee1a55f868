package app.utils;

import java.util.ArrayList;

import app.api.Labeled;
import lists.EmptyItems;
import app.routes.RouteBuilder;

public final class MyContentKey implements Labeled {

    public static final ArrayList contentList;

    static {
        // Built once when the class loads; label() returns the same "my-content" key.
        contentList = RouteBuilder.buildRequests("my-content", EmptyItems.EMPTY);
    }

    @Override
    public final String label() {
        return "my-content";
    }

}
