/*
 * Coordinates shuttle bookings between the booking web service and the local booking and
 * search-trip tables. Booking, cancelling and status checks call the web service, unpack either
 * the JSON-RPC result or its error, and write the outcome through the DAOs. loadBookings replaces
 * all non-legacy rows with the server list and then rechecks open bookings one by one. The private
 * isBookingStatusChanged is the shared step that asks the server for one booking's status and
 * updates or deletes the local row. The counters changedBookingsCount and count are instance
 * fields shared by every subscription on the same service.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.BookingDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.SearchTripDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Booking;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.BookingStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.SearchTrip;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingBookResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingCancelRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingCancelRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingCancelResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetBookingsRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetBookingsResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetStatusRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetStatusRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BookingGetStatusResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.BookingWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.JsonRpcException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class BookingService {

    private final BookingWebservice bookingWebservice;

    private final LoginService loginService;

    private final BookingDao bookingDao;

    private final SearchTripDao searchTripDao;

    /**
     * Running number emitted by countChanges. Each subscription resets it to zero.
     */
    private Integer changedBookingsCount = 0;

    /**
     * Bookings still to be counted off by a loadBookings subscription. onCompleted is sent when it
     * reaches zero. It is one field, so all subscriptions write the same counter.
     */
    private int count;

    @Inject
    public BookingService(final BookingWebservice bookingWebservice, final LoginService loginService, final BookingDao bookingDao, final SearchTripDao searchTripDao) {
        this.bookingWebservice = bookingWebservice;
        this.loginService = loginService;
        this.bookingDao = bookingDao;
        this.searchTripDao = searchTripDao;
    }

    /**
     * Sends the request with the token header on an IO thread and handles the reply on the Android
     * main thread. Transport errors and JSON-RPC errors reach observer.onError. A booking whose
     * status is neither BOOKED nor REQUESTED is passed on without being saved and without
     * onCompleted. A BOOKED or REQUESTED one gets the request's trip and stops attached, is saved,
     * and is then emitted and completed.
     */
    public void bookingTrip(final BookingBookRequest bookingRequest, final Observer<Booking> observer) {

        bookingWebservice.book(loginService.getTokenHeader(), bookingRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<BookingBookResponse>>() {

                    @Override
                    public void onCompleted() {
                        // Completion of the web call is not forwarded. The caller's observer is
                        // completed only after a booking has been saved.
                        System.out.println("test");
                    }

                    @Override
                    public void onError(final Throwable error) {
                        observer.onError(error);
                    }

                    @Override
                    public void onNext(final Result<BookingBookResponse> bookingBookResponse) {
                        if (bookingBookResponse.isError()) {
                            // Calling this observer's own onError forwards the failure to the
                            // caller's observer.
                            onError(bookingBookResponse.error());
                            return;
                        }
                        // A refused booking comes as a JSON-RPC error without a result.
                        if (bookingBookResponse.response().body().hasError()) {
                            onError(new JsonRpcException(bookingBookResponse.response().body().getError().getMessage()));
                            return;
                        }

                        final Booking booking = bookingBookResponse.response().body().getResult();

                        if (booking.getStatus() != BookingStatus.BOOKED && booking.getStatus() != BookingStatus.REQUESTED) {
                            observer.onNext(booking);
                        } else {
                            try {
                                final SearchTrip searchTrip = bookingRequest.getParams().getTrip();
                                booking.setSearchTrip(searchTrip);

                                booking.setDepartureStop(bookingRequest.getParams().getDepartureStopId());
                                booking.setDestinationStop(bookingRequest.getParams().getDestinationStopId());

                                // The search trip is inserted only when it is absent, so an
                                // existing trip row stays as stored. The booking row is then
                                // created or updated.
                                if (!searchTripDao.exist(searchTrip)) {
                                    searchTripDao.createOrUpdate(searchTrip);
                                }
                                bookingDao.createOrUpdate(booking);

                                observer.onNext(booking);

                                observer.onCompleted();
                            } catch (final SQLException e) {
                                // A database failure is logged and passed to the observer, and
                                // nothing more is emitted.
                                Timber.e(e, "Couldn't get or save route from database");
                                observer.onError(e);
                            }
                        }
                    }
                });
    }

    public void markAllAsRead() {
        try {
            // A database failure is only logged, so the caller gets no sign of it.
            bookingDao.setAllRead();
        } catch (final SQLException e) {
            Timber.e(e, "Couldn't mark bookings as read");
        }
    }

    /**
     * Deletes all legacy bookings before a certain dateTime
     */
    public void deleteBookingsBefore(final DateTime dateTime) {
        // Walks all stored bookings and removes each legacy one whose trip date lies before the
        // given time, together with its search trip if one is attached. The first SQLException
        // stops the loop and is logged, and deletions made before it remain.
        try {
            final List<Booking> bookings = bookingDao.queryForAll();
            for (final Booking booking : bookings) {
                if (booking.isLegacy() && booking.getTripDate().isBefore(dateTime)) {
                    if (booking.getSearchTrip() != null) {
                        searchTripDao.delete(booking.getSearchTrip());
                    }
                    bookingDao.delete(booking);
                }
            }
        } catch (final SQLException e) {
            Timber.e(e, "couldn't delete booking");
        }
    }

    /**
     * Triggers a reload of all bookings and updates those whose status differs.
     */
    public Observable<List<Booking>> loadBookings() {
        return Observable.create(new Observable.OnSubscribe<List<Booking>>() {

            @Override
            public void call(final Subscriber<? super List<Booking>> subscriber) {

                // Blocks the subscribing thread until the first result arrives. subscribeOn(io)
                // moves only the network call, while the wait still happens here.
                final Result<BookingGetBookingsResponse> bookingsResponseResult = bookingWebservice.getBookings(loginService.getTokenHeader(),
                        new BookingGetBookingsRequest(300)).subscribeOn(Schedulers.io()).toBlocking().first();
                if (bookingsResponseResult.isError()) {
                    // A transport error ends the stream with that error, and nothing is written to
                    // the database.
                    subscriber.onError(bookingsResponseResult.error());
                } else {
                    if (bookingsResponseResult.response().body().hasError()) {
                        subscriber.onError(new JsonRpcException(bookingsResponseResult.response().body().getError().getMessage()));
                        return;
                    }
                    try {
                        // Non-legacy rows are cleared before the server list is inserted, so
                        // afterwards the table holds the legacy bookings plus the returned ones.
                        // If the insert fails after the delete succeeded, the subscriber gets a
                        // DatabaseException and the table is left partly replaced.
                        bookingDao.deleteAllNonLegacy();
                        persistBookings(bookingsResponseResult.response().body().getResult().getBookings());
                    } catch (final SQLException e) {
                        subscriber.onError(new DatabaseException("couldn't delete old bookings"));
                        return;
                    }

                    // The stored list is emitted first. It is null if the query failed, and in
                    // that case the stream completes at once.
                    final List<Booking> bookings = loadBookingsWithForeign();
                    subscriber.onNext(bookings);

                    if (bookings != null && !bookings.isEmpty()) {
                        // Each booking decrements count once. Other statuses do it at once;
                        // REQUESTED or BOOKED ones do it when their status answer arrives.
                        // Example: with 3 bookings, one BOOKED, two decrements happen now and the
                        // last comes with the status, followed by onCompleted. The loop walks a
                        // copy, because subscribers may sort the emitted list meanwhile.
                        count = bookings.size();
                        for (final Booking booking : new ArrayList<>(bookings)) {
                            if (booking.getStatus() == BookingStatus.REQUESTED || booking.getStatus() == BookingStatus.BOOKED) {
                                isBookingStatusChanged(booking).subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(final Boolean isChanged) {
                                        if (isChanged) {
                                            Timber.d("Booking with Code " + booking.getCode() + " status is changed");
                                            // A changed status makes the code re-query the table
                                            // and emit the whole list again, so a subscriber can
                                            // receive several lists.
                                            subscriber.onNext(loadBookingsWithForeign());
                                        }

                                        Timber.v("Booking Count %d", count);
                                        if (--count == 0) {
                                            subscriber.onCompleted();

                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(final Throwable e) {
                                        // A failed check leaves the stored status and still
                                        // counts the booking off.
                                        Timber.e(e, "couldn't check status of booking %s", booking.getCode());
                                        if (--count == 0) {
                                            subscriber.onCompleted();
                                        }
                                    }
                                });

                            } else {
                                Timber.v("Booking Count %d", count);
                                if (--count == 0) {
                                    subscriber.onCompleted();

                                }

                            }
                        }

                    } else {
                        // Reached for a null or empty list, so the stream completes right after
                        // that list.
                        subscriber.onCompleted();

                    }
                }
            }
        });
    }

    /**
     * Inserts the bookings in list order. The first SQLException stops the loop and propagates to
     * loadBookings.
     */
    private void persistBookings(final List<Booking> bookings) throws SQLException {
        for (final Booking booking : bookings) {
            bookingDao.create(booking);
        }
    }

    /**
     * Returns all stored bookings, or null after logging when the query fails.
     */
    private List<Booking> loadBookingsWithForeign() {
        List<Booking> list = null;
        try {
            list = bookingDao.queryForAll();
        } catch (final SQLException e) {
            Timber.e(e, "couldn't query bookings");
        }
        return list;
    }

    public Observable<Integer> countChanges() {
        // Each subscription resets the shared counter, emits 0, and then emits a rising count.
        // Unread BOOKED or REQUESTED bookings count at once, while read REQUESTED bookings count
        // only when the server reports a new status. Example: two unread BOOKED bookings and one
        // read REQUESTED booking whose status changed give 0, 1, 2, and then 3 once that check
        // answers. The stream never calls onCompleted, and a query failure is only logged.
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                changedBookingsCount = 0;
                subscriber.onNext(changedBookingsCount);
                try {
                    final List<Booking> bookings = bookingDao.queryForAll();
                    for (final Booking booking : bookings) {
                        if ((!booking.isRead()) && ((booking.getStatus() == BookingStatus.BOOKED) || (booking.getStatus() == BookingStatus.REQUESTED))) {
                            subscriber.onNext(++changedBookingsCount);
                        } else if (booking.isRead() && booking.getStatus() == BookingStatus.REQUESTED) {
                            // The check also writes the new status to the row, or deletes the row
                            // on a user cancellation, so the booking will not count again on a
                            // later run.
                            isBookingStatusChanged(booking).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(final Boolean isChanged) {
                                    if (isChanged) {
                                        subscriber.onNext(++changedBookingsCount);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(final Throwable e) {
                                    // A failed check counts as unchanged.
                                    Timber.e(e, "couldn't check status of booking %s", booking.getCode());
                                }
                            });

                        }
                    }
                } catch (final SQLException e) {
                    Timber.e(e, "couldn't query bookings");
                }

            }

        });
    }

    /**
     * Returns true if the status of bookings changed.
     * 
     * @param bookings list which must be checked.
     */
    public Observable<Boolean> updateBookingStatus(final List<Booking> bookings) {
        // Emits one boolean per non-null booking, in the order its status check answers, and sends
        // any failed check to onError. No onCompleted call is made here.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                for (final Booking booking : bookings) {
                    if (booking != null) {
                        isBookingStatusChanged(booking).subscribe(new WebserviceObserver<Boolean>() {

                            @Override
                            public void onError(final Throwable e) {
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(final Boolean isChanged) {
                                subscriber.onNext(isChanged);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns true if status of booking changed.
     */
    private Observable<Boolean> isBookingStatusChanged(final Booking booking) {
        // The status request is built from the booking's code and trip date. Unlike the other
        // calls, it is sent without the token header.
        final BookingGetStatusRequestParams params = BookingGetStatusRequestParams.builder().code(booking.getCode()).date(booking.getTripDate()).build();

        return bookingWebservice.getStatus(BookingGetStatusRequest.builder().params(params).build())
                .flatMap(new Func1<Result<BookingGetStatusResponse>, Observable<Boolean>>() {

                    @Override
                    public Observable<Boolean> call(final Result<BookingGetStatusResponse> bookingGetStatusResponse) {
                        if (bookingGetStatusResponse.isError()) {
                            return Observable.error(bookingGetStatusResponse.error());
                        } else {
                            // A JSON-RPC error is logged and turned into a JsonRpcException for
                            // the subscriber.
                            if (bookingGetStatusResponse.response().body().getError() != null) {
                                Timber.e(bookingGetStatusResponse.response().body().getError().getMessage());
                                return Observable.error(new JsonRpcException(bookingGetStatusResponse.response().body().getError().getMessage()));
                            }

                            final BookingStatus status = bookingGetStatusResponse.response().body().getResult().getStatus();

                            // An unchanged status yields false and leaves the database untouched.
                            if (status == booking.getStatus()) {
                                return Observable.just(false);
                            } else {
                                try {
                                    // A user cancellation removes the booking and its search trip
                                    // locally instead of storing the new status, and any other new
                                    // status is written to the row. Example: stored REQUESTED and
                                    // server BOOKED means the status is set to BOOKED, the row is
                                    // updated, and true is emitted. An SQLException becomes the
                                    // stream's error.
                                    if (status == BookingStatus.CANCELLED_BY_USER) {
                                        if (booking.getSearchTrip() != null) {
                                            searchTripDao.delete(booking.getSearchTrip());
                                        }

                                        bookingDao.delete(booking);
                                    } else {

                                        booking.setStatus(status);
                                        bookingDao.update(booking);
                                    }

                                    return Observable.just(true);
                                } catch (final SQLException e) {
                                    Timber.e(e, "couldn't update booking status");
                                    return Observable.error(e);
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Cancels one booking by its code.
     */
    public Observable<Boolean> cancelBooking(final Booking booking) {
        // Cancelling needs both the CSRF token and the token header from loginService.
        final BookingCancelRequestParams params = BookingCancelRequestParams.builder().code(booking.getCode()).csrfToken(loginService.getCsrfToken())
                .tripDate(booking.getTripDate()).build();

        final BookingCancelRequest bookingCancelRequest = BookingCancelRequest.builder().params(params).build();

        return bookingWebservice.cancel(loginService.getTokenHeader(), bookingCancelRequest).flatMap(new Func1<Result<BookingCancelResponse>, Observable<Boolean>>() {

            @Override
            public Observable<Boolean> call(final Result<BookingCancelResponse> response) {
                if (response.isError()) {
                    return Observable.error(response.error());
                } else {
                    // The result's success flag decides the outcome. On success, the row is kept
                    // and only marked CANCELLED_BY_USER, and deleteCanceledBookings removes it
                    // later. False is emitted when the server reports no success.
                    final boolean bookingIsCancelled = response.response().body().getResult().isSuccess();
                    if (bookingIsCancelled) {
                        try {
                            booking.setStatus(BookingStatus.CANCELLED_BY_USER);
                            bookingDao.update(booking);
                        } catch (final SQLException e) {
                            Timber.e(e, "couldn't delete booking and searchTrip after canceling");
                            return Observable.error(e);
                        }
                    }

                    return Observable.just(bookingIsCancelled);
                }
            }

        });
    }

    public void deleteCanceledBookings() {
        try {
            // The trips are found through the cancelled booking rows, so they must be deleted
            // before deleteByStatus removes those rows.
            final List<Booking> bookings = bookingDao.queryForEq(Booking.STATUS, BookingStatus.CANCELLED_BY_USER);
            for (final Booking booking : bookings) {
                if (booking.getSearchTrip() != null) {
                    searchTripDao.delete(booking.getSearchTrip());
                }
            }
            bookingDao.deleteByStatus(BookingStatus.CANCELLED_BY_USER);
        } catch (final SQLException e) {
            Timber.e(e, "couldn't delete for cancelled Bookings");
        }
    }
}
