/*
 * Container action asking for items of a container from an offset.
 */
package app.cms.ui

import app1001.common.domain.model.cms.Container

data class OnFetchFromContainer(
    val container: Container,
    val offset: Int,
) : ContainerAction
