/*
 * Tests the sync path of stops and messages against the backend's seed data. Each load emits what
 * the database holds, then the list merged with the server's answer. The time of a sync is stored
 * as a reference date under the method name, so the next load asks only for changes since then.
 * Some tests preset rows and an early reference date to see updates, inserts and deletions
 * applied. One test calls WebserviceDatabaseSync directly, and the last stops the backend to see
 * each load end in an IOException.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.sync.SyncableResponseResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LoginService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.SearchService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceResult;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.ServiceUpdateStatus;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceDatabaseSync;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateDatabaseService;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.junit.Test;

import rx.Notification;
import rx.Observable;

/**
 * Stops and messages: the stored list first, then the synced one, with the reference date of the
 * last sync sent on the next load; and the loads without the backend.
 */
public class SyncServiceTest extends ShuttleTestCase {

    /** Before all changes of the seed (standin/backend-seed.json). */
    private static final DateTime BEFORE_CHANGES = DateTime.parse("2024-05-01T00:00:00+02:00");

    @Test
    public void stopsComeStoredThenSyncedAndTheNextLoadSendsTheReferenceDate() {
        // toList collects every emitted result. On an empty database the first is the empty stored
        // list with NO_CHANGE, and the second holds the five stops from the server.
        List<ServiceResult<Stop>> first = get(StopService.class).loadStops().toList().toBlocking().single();
        assertEquals(2, first.size());
        assertEquals(ServiceUpdateStatus.NO_CHANGE, first.get(0).getUpdateStatus());
        assertTrue(first.get(0).getData().isEmpty());
        assertEquals(ServiceUpdateStatus.CHANGED, first.get(1).getUpdateStatus());
        // names builds a TreeMap, so the ids come out sorted as strings.
        assertEquals("[1, 2, 3, 4, 5]", names(first.get(1).getData()).keySet().toString());
        // The reference date is written under the method name once the sync has run.
        assertNotNull(get(WebserviceReferenceDateDatabaseService.class).getReferenceDate("BasicData.GetStops"));

        // The second load first reads the five stored stops. With the reference date sent, the
        // server has nothing new, so the second result is NO_CHANGE but still carries the full
        // list.
        List<ServiceResult<Stop>> second = get(StopService.class).loadStops().toList().toBlocking().single();
        assertEquals(5, second.get(0).getData().size());
        assertEquals(ServiceUpdateStatus.NO_CHANGE, second.get(1).getUpdateStatus());
        assertEquals(5, second.get(1).getData().size());
    }

    @Test
    public void stopChangesSinceTheReferenceDateAreApplied() throws Exception {
        // Preset rows: 1 with a local name, 3 with an old name, and 6, which the seed deletes. The
        // reference date lies before all changes, so the server sends every change.
        Dao<Stop, String> stopDao = databaseHelper().getDao(Stop.class);
        stopDao.create(stop("1", "Eigener Name"));
        stopDao.create(stop("3", "Alte Verwaltung"));
        stopDao.create(stop("6", "Alte Pforte"));
        get(WebserviceReferenceDateDatabaseService.class).setReferenceDate("BasicData.GetStops", BEFORE_CHANGES);

        List<ServiceResult<Stop>> results = get(StopService.class).loadStops().toList().toBlocking().single();

        assertEquals(ServiceUpdateStatus.CHANGED, results.get(1).getUpdateStatus());
        // 1 was not changed since, so the server does not send it; 6 is deleted, 3 updated, 5 new.
        assertEquals("{1=Eigener Name, 3=Verwaltung, 5=Parkhaus Ost}", names(results.get(1).getData()).toString());
    }

    @Test
    public void messagesSyncCountUnreadAndKeepTheReadFlag() throws Exception {
        MessageService messageService = get(MessageService.class);
        // getAmountChanged here follows the unread messages: none on the empty stored list, and
        // three once the seed is synced.
        List<ServiceResult<Message>> first = messageService.loadMessages().toList().toBlocking().single();
        assertEquals(ServiceUpdateStatus.NO_CHANGE, first.get(0).getUpdateStatus());
        assertTrue(first.get(0).getData().isEmpty());
        assertEquals(0, first.get(0).getAmountChanged());
        assertEquals(ServiceUpdateStatus.CHANGED, first.get(1).getUpdateStatus());
        assertEquals(3, first.get(1).getAmountChanged());
        assertNotNull(get(WebserviceReferenceDateDatabaseService.class).getReferenceDate("Messages.Find"));

        // Marking m1 read lowers the count to two in both results of the next load. That load
        // reports NO_CHANGE and keeps m1's read flag.
        messageService.setRead(byId(first.get(1).getData()).get("m1"));
        List<ServiceResult<Message>> second = messageService.loadMessages().toList().toBlocking().single();
        assertEquals(2, second.get(0).getAmountChanged());
        assertEquals(ServiceUpdateStatus.NO_CHANGE, second.get(1).getUpdateStatus());
        assertEquals(2, second.get(1).getAmountChanged());
        assertTrue(byId(second.get(1).getData()).get("m1").isRead());

        // m2 gets a stale title and m3 is an extra local row. The reference date is moved back
        // before all changes, so the server resends everything changed since then.
        Dao<Message, String> messageDao = databaseHelper().getDao(Message.class);
        Message m2 = messageDao.queryForId("m2");
        m2.setTitle("alt");
        messageDao.update(m2);
        Message m3 = new Message();
        m3.setId("m3");
        m3.setDate(BEFORE_CHANGES);
        messageDao.create(m3);
        get(WebserviceReferenceDateDatabaseService.class).setReferenceDate("Messages.Find", BEFORE_CHANGES);

        List<ServiceResult<Message>> third = messageService.loadMessages().toList().toBlocking().single();
        assertEquals(3, third.get(0).getAmountChanged());
        assertEquals(ServiceUpdateStatus.CHANGED, third.get(1).getUpdateStatus());
        Map<String, Message> synced = byId(third.get(1).getData());
        // m3 is gone after the sync and m4 is new. m2 has the server's title again, while m1 keeps
        // its local read flag.
        assertEquals("[m1, m2, m4]", synced.keySet().toString());
        assertEquals("Baustelle Südring", synced.get("m2").getTitle());
        assertTrue(synced.get("m1").isRead());
    }

    @Test
    public void syncReportsAChangeOnlyWhenARowChanged() throws Exception {
        Dao<Stop, String> stopDao = databaseHelper().getDao(Stop.class);
        stopDao.create(stop("6", "Alte Pforte"));
        SyncableResponseResult<Stop> result = new SyncableResponseResult<>();
        WebserviceDatabaseSync sync = new WebserviceDatabaseSync();
        // sync returns true only when it changed a row. An empty result returns false, and so does
        // a deletion of the unknown id 7; deleting the stored 6 returns true and empties the
        // table.
        assertFalse(sync.sync(result, stopDao));

        result.setDeleted(Arrays.asList("7"));
        assertFalse(sync.sync(result, stopDao));

        result.setDeleted(Arrays.asList("6", "7"));
        assertTrue(sync.sync(result, stopDao));
        assertEquals(0, stopDao.countOf());
    }

    @Test
    public void withoutTheBackendLoadsAndLoginEndWithTheConnectionError() throws Exception {
        get(StopService.class).loadStops().toBlocking().last();
        // The load just before, with the backend running, filled the stop table, so stops 1 and 5
        // can be read for the search below.
        Dao<Stop, String> stopDao = databaseHelper().getDao(Stop.class);
        // With the backend stopped, each load and the login must end in an IOException. The
        // finally block starts the backend again for the base class's tear-down.
        backend.stop();
        try {
            assertConnectionError(get(StopService.class).loadStops());
            assertConnectionError(get(MessageService.class).loadMessages());
            assertConnectionError(get(TimeTableService.class).loadRoutes());
            assertConnectionError(get(SearchService.class).search(stopDao.queryForId("1"), stopDao.queryForId("5"),
                    weekday(1, 6), true));
            assertConnectionError(get(LoginService.class).login("anna.berger@example.com", "anna-shuttle-1", false));
        } finally {
            backend.start();
        }
    }

    private static void assertConnectionError(Observable<?> load) {
        // materialize turns the error into a notification. single fails the test if the load
        // completed without one.
        Throwable error = load.materialize().filter(Notification::isOnError).toBlocking().single().getThrowable();
        assertTrue(String.valueOf(error), error instanceof IOException);
    }

    private static Stop stop(String id, String name) {
        Stop stop = new Stop();
        stop.setId(id);
        stop.setName(name);
        return stop;
    }

    /**
     * A TreeMap keyed by id, so toString lists the entries in string order of the ids, as the
     * assertions expect.
     */
    private static Map<String, String> names(List<Stop> stops) {
        Map<String, String> names = new TreeMap<>();
        for (Stop stop : stops) {
            names.put(stop.getId(), stop.getName());
        }
        return names;
    }

    private static Map<String, Message> byId(List<Message> messages) {
        Map<String, Message> byId = new TreeMap<>();
        for (Message message : messages) {
            byId.put(message.getId(), message);
        }
        return byId;
    }
}
