/*
 * Immutable pair of a control code and a URL, built by StreamParser. toString starts with
 * Ait(controlCode= and passes the URL and the closing parenthesis to HelperUtils.appendAndBuild.
 */
package app.ait;

import app1001.common.domain.model.HelperUtils;

import app.util3.A_2;

public final class AitItem implements A_2 {
    public final int controlCode;
    public final String url;

    public AitItem(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Ait(controlCode=");
        sb.append(this.controlCode);
        sb.append(",url=");
        return HelperUtils.appendAndBuild(sb, this.url, ")");
    }
}
