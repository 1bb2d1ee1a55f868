package app.content.pipeline

import app.local.MiddlewareDataSource
import app1001.common.data.local.datasource.LocalDataSourceImpl

/** The local and the middleware data source together, as AppComponent.createDataSourceBundle() hands them to the content classes. */
class DataSourceBundle {
    lateinit var localDataSource: LocalDataSourceImpl
    lateinit var middlewareDataSource: MiddlewareDataSource
}
