package de.meldalio.mobilitysolutions.shuttle.kunde.dao;

import com.j256.ormlite.dao.Dao;

import de.meldalio.mobilitysolutions.shuttle.kunde.model.Message;

import java.sql.SQLException;

/**
 * DAO for messages, keyed by the message id.
 */
public interface MessageDao extends Dao<Message, String> {

    /**
     * @return the number of messages not read yet
     */
    long countUnread() throws SQLException;
}
