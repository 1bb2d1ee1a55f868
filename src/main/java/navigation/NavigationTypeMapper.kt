package navigation

/** The graph's navigation-type mapper binding (DependencyProvider id 35); nothing in the tree reads a member of it. */
class NavigationTypeMapper
