/*
 * Contract exposing the app name, content type, date and version accessors.
 */
package app.contract;

import Ld.x_2;

public interface ContractHost extends Ld.k_2, x_2 {
    ge.e_2 getAppName();

    ContractResult getContentType();

    ke.b_2 getDate();

    ge.f_2 getVersion();
}
