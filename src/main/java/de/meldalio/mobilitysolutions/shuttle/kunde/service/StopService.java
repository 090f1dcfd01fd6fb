/*
 * Keeps local stops in sync with the basic data web service and exposes them as one stream.
 * loadStops first emits the stops already in the database, marked NO_CHANGE. It then fetches
 * stops, syncs the body into the stop table and emits the re-queried table with CHANGED or
 * NO_CHANGE. A per-method reference date is read for each request and written back only after a
 * successful sync. deleteStops clears the table and logs any failure.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.content.Context;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BasicDataGetStopsRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BasicDataGetStopsRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BasicDataGetStopsResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BasicDataService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceSync;

import java.sql.SQLException;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import timber.log.Timber;

public class StopService {

    @Inject
    BasicDataService basicDataService;

    @Inject
    StopDao stopDao;

    @Inject
    Context context;

    @Inject
    WebserviceReferenceDateService referenceDateService;

    @Inject
    WebserviceSync webserviceSync;

    /**
     * Subscribers may receive two results, cached then refreshed. A network or sync failure
     * arrives as an error after the cached emission.
     */
    public Observable<ServiceResult<Stop>> loadStops() {
        Observable<ServiceResult<Stop>> dbObservable;

        // The database query runs eagerly when loadStops is called, not on subscription. A
        // SQLException returns an error stream and skips the network request entirely.
        try {
            dbObservable = Observable.just(
                    new ServiceResult<Stop>(stopDao.queryForAll(),
                            ServiceUpdateStatus.NO_CHANGE
                    ));
        } catch (SQLException e) {
            return Observable.error(e);
        }

        // localize(true) and the resource language are sent with each request. The reference date
        // is the one stored for this request method at call time.
        final BasicDataGetStopsRequestParams params = BasicDataGetStopsRequestParams.builder()
                .language(context.getString(R.string.language_short))
                .localize(true)
                .referenceDate(referenceDateService.getReferenceDate(BasicDataGetStopsRequest.METHOD))
                .build();

        final BasicDataGetStopsRequest request =
                BasicDataGetStopsRequest.builder()
                        .params(params)
                        .build();

        Observable<ServiceResult<Stop>> networkObservable = basicDataService.getStops(request)
                .flatMap(new Func1<Result<BasicDataGetStopsResponse>, Observable<ServiceResult<Stop>>>() {

                             @Override
                             public Observable<ServiceResult<Stop>> call(final Result<BasicDataGetStopsResponse> basicDataGetStopsResponse) {
                                 // Offline or refused by the server: there is no body to sync.
                                 if (basicDataGetStopsResponse.isError()) {
                                     return Observable.error(basicDataGetStopsResponse.error());
                                 }
                                 if (!basicDataGetStopsResponse.response().isSuccessful()) {
                                     return Observable.error(new HttpException(basicDataGetStopsResponse.response()));
                                 }
                                 // create defers the sync and the database writes until the inner
                                 // Observable is subscribed. They run on whatever scheduler
                                 // delivers the response.
                                 return Observable.create(new Observable.OnSubscribe<ServiceResult<Stop>>() {
                                     @Override
                                     public void call(Subscriber<? super ServiceResult<Stop>> subscriber) {
                                         try {
                                             // hasUpdated, as returned by sync, decides whether
                                             // the emitted result is marked CHANGED.
                                             boolean hasUpdated =
                                                     webserviceSync.sync(
                                                             basicDataGetStopsResponse.response().body().getResult(),
                                                             stopDao);
                                             // Saved only after sync returns. If sync throws, the
                                             // old reference date stays in place for the next
                                             // call.
                                             referenceDateService.setReferenceDate(BasicDataGetStopsRequest.METHOD,
                                                     basicDataGetStopsResponse.response().body()
                                                             .getResult()
                                                             .getReferenceDate()
                                             );

                                             // Re-queries the table so the emitted list shows the
                                             // database after the sync, not the raw response.
                                             subscriber.onNext(new ServiceResult<>(stopDao.queryForAll(),
                                                     hasUpdated ? ServiceUpdateStatus.CHANGED : ServiceUpdateStatus.NO_CHANGE));
                                         } catch (SQLException e) {
                                             subscriber.onError(e);
                                             // Returning here prevents onCompleted from following
                                             // onError.
                                             return;
                                         }
                                         subscriber.onCompleted();
                                     }
                                 });

                             }
                         }
                );

        // The database result is emitted synchronously on subscription, so it always comes before
        // the network result.
        return Observable.merge(dbObservable, networkObservable);
    }

    /**
     * Removes all stops. A SQLException is logged and swallowed, so callers cannot tell whether
     * the delete succeeded.
     */
    public void deleteStops() {
        try {
            stopDao.deleteBuilder().delete();
        } catch (SQLException e) {
            Timber.e(e, "Can't delete Stops");
        }
    }
}
