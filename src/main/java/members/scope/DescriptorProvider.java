/*
 * Adds lookup of functions and properties by name and location, plus sets of classifier, function
 * and variable names; DEFAULT_DESCRIPTOR exposes SingletonHolder.INSTANCE.
 */
package members.scope;

import java.util.Collection;
import java.util.Set;

public interface DescriptorProvider extends ContributionProvider {

    SingletonHolder DEFAULT_DESCRIPTOR = SingletonHolder.INSTANCE;

    Set getClassifierNames();


    Collection getFunctions(
            je.f_2 name,
            Td.a_2 location
    );


    Set getFunctionNames();


    Collection getProperties(
            je.f_2 name,
            Td.c_2 location
    );


    Set getVariableNames();
}
