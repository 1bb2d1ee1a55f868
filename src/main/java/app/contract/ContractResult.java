/*
 * Subtype of Ld.N_2 that ContractHost.getContentType returns; it declares no members.
 */
package app.contract;

import Ld.N_2;

public interface ContractResult extends N_2 {
}
