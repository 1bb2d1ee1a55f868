/*
 * Looks up classifiers by name and lists filtered synthetic members.
 */
package members.scope;

import java.util.Collection;

public interface ContributionProvider {

    Ld.h_2 getClassifier(je.f_2 name, Td.a_2 location);

    Collection getSyntheticMembers(KindFilter kindFilter, vd.k_2 nameFilter);
}
