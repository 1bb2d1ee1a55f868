package app.cms.ui

/**
 * Actions a CMS page sends about one of its containers.
 */
interface ContainerAction
