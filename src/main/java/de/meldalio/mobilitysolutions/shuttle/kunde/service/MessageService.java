/*
 * Supplies messages from two sources: the local MessageDao and the message webservice.
 * loadMessages merges a database snapshot with the result of a network fetch that is synced into
 * the same DAO. Each emission carries all stored messages, an update status and the unread count.
 * A per-method reference date, read before the request and saved after a successful sync, lets
 * each fetch continue from the previous one. setRead and deleteAll write to the DAO directly and
 * only log SQL failures.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.content.Context;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.MessageDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.MessageFindRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.MessageFindRequestParams;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.MessageFindResponse;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.MessageWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceSync;

import java.sql.SQLException;

import javax.inject.Inject;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class MessageService {
    @Inject
    WebserviceSync webserviceSync;

    @Inject
    WebserviceReferenceDateService referenceDateService;

    @Inject
    Context context;

    @Inject
    MessageDao messageDao;

    @Inject
    MessageWebservice messageWebservice;

    /**
     * Stores the read information in the respective message. The param message
     * must not be null
     *
     * @param message the message to mark as read
     */
    public void setRead(final Message message) {
        // The in-memory flag is set first and stays true even if the database update below fails.
        message.setRead(true);
        try {
            messageDao.update(message);
        } catch (SQLException e) {
            Timber.e(e, "couldn't set message read");
        }
    }

    /**
     * loads all available messages.
     *
     * @return the stored messages, followed by the messages after syncing with the webservice
     */
    public Observable<ServiceResult<Message>> loadMessages() {
        Observable<ServiceResult<Message>> dbObservable = null;
        try {
            // The query runs when loadMessages is called, not when the result is subscribed. A SQL
            // failure becomes an error Observable instead of being thrown. The unread count is
            // narrowed from long to int.
            dbObservable = Observable.just(new ServiceResult<>(messageDao.queryForAll(), ServiceUpdateStatus.NO_CHANGE, (int) messageDao.countUnread()));
        } catch (final SQLException e) {
            dbObservable = Observable.error(e);
        }

        // The reference date is read under MessageFindRequest.METHOD but stored below under
        // request.getMethod(). Both must name the same key for the next call to pick it up.
        final MessageFindRequestParams params = MessageFindRequestParams
                .builder()
                .language(context.getString(R.string.language_short))
                .localize(true)
                .referenceDate(referenceDateService.getReferenceDate(MessageFindRequest.METHOD))
                .build();

        final MessageFindRequest request = MessageFindRequest.builder()
                .params(params)
                .build();

        // The network request is only sent once the merged Observable is subscribed.
        Observable<ServiceResult<Message>> networkObservable = messageWebservice.find(request).flatMap(new Func1<Result<MessageFindResponse>, Observable<ServiceResult<Message>>>() {
            @Override
            public Observable<ServiceResult<Message>> call(final Result<MessageFindResponse> messageFindResponse) {
                // Offline or refused by the server: there is no body to sync.
                if (messageFindResponse.isError()) {
                    return Observable.error(messageFindResponse.error());
                }
                if (!messageFindResponse.response().isSuccessful()) {
                    return Observable.error(new HttpException(messageFindResponse.response()));
                }
                try {
                    // sync reports whether the stored messages changed, which selects CHANGED or
                    // NO_CHANGE. The reference date is saved only after sync returns without an
                    // exception, so a failed sync leaves the previous date in place.
                    final boolean hasUpdated = webserviceSync.sync(messageFindResponse.response().body().getResult(), messageDao);
                    referenceDateService.setReferenceDate(request.getMethod(), messageFindResponse.response().body().getResult().getReferenceDate());
                    // The list is queried again after the sync, so this emission reflects the
                    // merged state of the database.
                    return Observable.just(new ServiceResult<>(messageDao.queryForAll(), hasUpdated ? ServiceUpdateStatus.CHANGED : ServiceUpdateStatus.NO_CHANGE, (int) messageDao.countUnread()));
                } catch (final SQLException exception) {
                    return Observable.error(exception);
                }
            }
        });


        // merge subscribes to the database source first, and because just emits synchronously, the
        // stored messages normally arrive before the network result. An error from either source
        // ends the merged stream.
        return Observable.merge(dbObservable, networkObservable);
    }

    public void deleteAll() {
        try {
            // The delete builder has no where clause, so it removes every message row.
            messageDao.deleteBuilder().delete();
        } catch (SQLException e) {
            Timber.e(e, "couldn't delete messages");
        }
    }
}
