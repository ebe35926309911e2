/*
 * Declares the Retrofit endpoints: city content from the server's api.php, chosen by the query
 * parameter a, plus weather, Google directions and an Instagram request. Each method returns a
 * Call that has not run yet, and the Gson converter on the Retrofit that built the service turns
 * the JSON body into the declared type.
 */
package com.norvora.freedeveloperscommunity.mycity.net;

import com.norvora.freedeveloperscommunity.mycity.net.response.Event;
import com.norvora.freedeveloperscommunity.mycity.net.response.GoogleDirections;
import com.norvora.freedeveloperscommunity.mycity.net.response.InfoItem;
import com.norvora.freedeveloperscommunity.mycity.net.response.InstagramResponse;
import com.norvora.freedeveloperscommunity.mycity.net.response.NewsItem;
import com.norvora.freedeveloperscommunity.mycity.net.response.PopPlace;
import com.norvora.freedeveloperscommunity.mycity.net.response.Weather;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit RESTful interface.
 */
public interface InfoApi {

	/****************** CITY TABS INFO ****************/

	@GET("/api.php")
	Call<ArrayList<NewsItem>> requestNews(@Query("a") String value);

	/**
	 * The a value picks which list api.php returns; Constants holds values such as getevents.
	 */
	@GET("/api.php")
	Call<ArrayList<Event>> requestEvents(@Query("a") String value);

	/**
	 * The body must be a JSON object whose keys map to PopPlace objects.
	 */
	@GET("/api.php")
	Call<HashMap<String,PopPlace>> requestPopularPlaces(@Query("a") String value);

	/**
	 * temp is fixed in the URL, so this call takes no argument.
	 */
	@GET("/api.php?temp")
	Call<Weather> requestWeather();

	@GET("/api.php")
	Call<HashMap<String,InfoItem>> requestCategories(@Query("a") String value);

	/****************** GOOGLE DIRECTIONS API REQUEST ****************/

	@GET("/maps/api/directions/json")
	Call<GoogleDirections> requestGoogleDirections(@Query("origin") String startPoint,
												   @Query("destination") String destinationPoint,
												   @Query("mode") String mode,
												   @Query("units") String units,
												   @Query("sensor") boolean sensor,
												   @Query("alternatives") boolean alternatives,
												   @Query("key") String API_KEY);

	/**
	 * The whole relative path comes from param, resolved against the base URL of the RestClient
	 * that built the service.
	 */
	@GET("{link}")
	Call<InstagramResponse> requestInstagramApi(@Path("link") String param,
												@Query("client_id") String client_id);
}
