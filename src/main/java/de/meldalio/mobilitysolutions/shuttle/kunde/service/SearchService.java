/*
 * Searches for trips between two stops and turns the search response into list items, each
 * optionally carrying a locally stored booking. search builds the request from the stops, a date,
 * a departure/arrival flag and the app's short language string, then sends it through the injected
 * timetable web service. It unwraps the Retrofit Result into either the response body or an error.
 * A caller then passes that body, with the same stops, to createSearchResultItemListFromResponse,
 * which checks the trip and booking DAOs and the login state for each trip.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.content.Context;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchResultItem;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindTripsRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindTripsRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindTripsResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.annotation.FindTrips;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.TimeTableWebservice;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

public class SearchService {

    /**
     * The FindTrips qualifier selects which TimeTableWebservice binding is injected here.
     */
    @FindTrips
    @Inject
    TimeTableWebservice timeTableWebservice;

    @Inject
    BookingService bookingService;

    @Inject
    BookingDao bookingDao;

    @Inject
    LoginService loginService;

    @Inject
    SearchTripDao searchTripDao;

    /**
     * Only used to read the short language string sent with each search.
     */
    private final Context context;

    @Inject
    public SearchService(Context context) {
        this.context = context;
    }

    /**
     * The request is built when this method is called. The network outcome arrives only through
     * the returned Observable, as a body or as an error. isDepartureDate is forwarded unchanged in
     * the request params.
     */
    public Observable<TimeTableFindTripsResponse> search(Stop originStop,
            Stop destinationStop,
            DateTime dateTime,
            boolean isDepartureDate) {

        // The language is read from resources on every call, so it follows the current
        // configuration.
        TimeTableFindTripsRequestParams params = TimeTableFindTripsRequestParams.builder()
                .departureStop(originStop)
                .destinationStop(destinationStop)
                .isDepartureDate(isDepartureDate)
                .language(context.getString(R.string.language_short))
                .tripDate(dateTime)
                .build();

        TimeTableFindTripsRequest searchRequest = TimeTableFindTripsRequest.builder()
                .params(params)
                .build();

        // Result carries transport failures and HTTP error codes without failing the stream; they
        // are turned into errors here. Only the body is passed on.
        return timeTableWebservice.findTrips(searchRequest).
                flatMap(
                        new Func1<Result<TimeTableFindTripsResponse>, Observable<TimeTableFindTripsResponse>>() {
                            @Override
                            public Observable<TimeTableFindTripsResponse> call(
                                    Result<TimeTableFindTripsResponse> timeTableFindTripsResponseResult) {
                                // isError means no HTTP response exists at all, for example a
                                // transport failure, so the stored throwable is emitted.
                                if (timeTableFindTripsResponseResult.isError()) {
                                    return Observable.error(timeTableFindTripsResponseResult.error());
                                }
                                // A response arrived with a non-2xx status. Wrapping it in
                                // HttpException lets subscribers still read the status code.
                                if (!timeTableFindTripsResponseResult.response().isSuccessful()) {
                                    return Observable.error(new HttpException(timeTableFindTripsResponseResult.response()));
                                }
                                return Observable.just(
                                        timeTableFindTripsResponseResult.response().body());
                            }
                        });
    }

    /**
     * getResult() must be non-null, or this throws before any item is built.
     */
    public List<SearchResultItem> createSearchResultItemListFromResponse(
            TimeTableFindTripsResponse timeTableFindTripsResponse,
            Stop departureStop,
            Stop destinationStop) {

        List<SearchTrip> searchTripList = timeTableFindTripsResponse.getResult().getSearchTrips();
        return constructSearchResultItemList(searchTripList, departureStop, destinationStop);
    }

    /**
     * Builds exactly one item per trip, in input order. An empty trip list yields an empty list.
     */
    private List<SearchResultItem> constructSearchResultItemList(List<SearchTrip> searchTripList,
            Stop departureStop, Stop destinationStop) {
        List<SearchResultItem> searchResultItems = new ArrayList<>();
        for (SearchTrip searchTrip : searchTripList) {

            // The lookup matches trip id plus start and end time. The same trip id at another time
            // is therefore treated as a different, unstored trip.
            SearchTrip databaseSearchTrip =
                    searchTripDao.queryByTripIdAndStartTimeAndEndTime(searchTrip.getTripId(),
                            searchTrip.getStartTime(),
                            searchTrip.getEndTime()
                    );

            // The DAO lookup above runs even when the user is logged out. Logged-out users and
            // unstored trips both get a null booking.
            if (databaseSearchTrip != null && loginService.isLoggedIn()) {

                Booking booking =
                        bookingDao.queryBySearchTrip(departureStop, destinationStop,
                                databaseSearchTrip);
                // Fallback when no booking is linked to the stored SearchTrip row: match on the
                // trip id alone. The result may still be null.
                if (booking == null) {
                    booking =
                            bookingDao.queryBySearchTripId(departureStop, destinationStop,
                                    searchTrip.getTripId());
                }
                searchResultItems.add(new SearchResultItem(searchTrip, booking));
            } else {
                searchResultItems.add(new SearchResultItem(searchTrip, null));
            }
        }

        return searchResultItems;
    }
}
