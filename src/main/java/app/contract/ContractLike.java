/*
 * Joins Ld.c_2 with ContractHost's accessors and adds no members of its own.
 */
package app.contract;

public interface ContractLike extends Ld.c_2, ContractHost {
}
