package datasource.http;

import config.ApplicationConfigurationDataSource;

import t2.HttpDataSource;
import t2.v_2;

/**
 * Extends v_2 with a method that builds an HttpDataSource for a given request type.
 */
public interface DataSourceFactory extends v_2 {

  public HttpDataSource createDataSource3(ApplicationConfigurationDataSource httpRequestType);
}
