package com.elvevo.core.admin.rest.openapi.api;

import com.elvevo.core.admin.rest.openapi.model.DeviceType;
import com.elvevo.core.admin.rest.openapi.model.Terminal;
import com.elvevo.core.admin.rest.openapi.model.UpdateTerminalRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Terminal settings of the gateway: the terminal itself, the settings of one device type on it,
 * changes to its taxes and tips, and the end-of-day batch close.
 */
public interface SettingsApi {
  /**
   * Retrieves a terminal with its bank, tip, tax, surcharge and integration settings
   * @return Call&lt;Terminal&gt;
   */
  @GET("api/v1/customer/terminals/{terminal}")
  Call<Terminal> loadTerminal(@Path("terminal") String terminal);

  /**
   * Retrieves the EMV applications, certificates and tags of a device type on a terminal. A null
   * firmwareVersion is left out of the query.
   * @return Call&lt;DeviceType&gt;
   */
  @GET("api/v1/customer/terminals/{terminal}/deviceTypes/{deviceType}")
  Call<DeviceType> loadDeviceType(@Path("terminal") String terminal, @Path("deviceType") String deviceType, @Query("firmwareVersion") String firmwareVersion);

  /**
   * Replaces the taxes and tips of a terminal
   * @return Call&lt;Terminal&gt;
   */
  @Headers({
    "Content-Type:application/json"
  })
  @PATCH("api/v1/customer/terminals/{terminal}")
  Call<Terminal> updateTerminal(@Path("terminal") String terminal, @Body UpdateTerminalRequest updateTerminalRequest);

  /**
   * Closes the open batch of a terminal
   * @return Call&lt;Terminal&gt;
   */
  @POST("api/v1/customer/terminals/{terminal}/endOfDay")
  Call<Terminal> endOfDay(@Path("terminal") String terminal);

}
