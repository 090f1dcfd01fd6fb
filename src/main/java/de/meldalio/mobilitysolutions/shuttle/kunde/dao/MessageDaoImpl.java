/*
 * Stores messages through ORMLite and counts the unread ones.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;

import java.sql.SQLException;

public class MessageDaoImpl extends BaseDaoImpl<Message, String> implements MessageDao {

    public MessageDaoImpl(ConnectionSource connectionSource, Class<Message> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public long countUnread() throws SQLException {
        // Runs a COUNT over rows whose read flag is false, so no messages are loaded; an empty
        // table yields 0.
        return queryBuilder().where().eq(Message.READ, false).countOf();
    }
}
