// Stand-in for the shuttle backend, for local runs and tests: users, login sessions with their
// tokens, and the lock after repeated wrong logins.
package standin.backend;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Logs users in and out and refreshes their tokens. A login token lives tokenLifetimeSeconds, its
 * refresh token 30 days.
 */
final class Accounts {

    static final int MAX_FAILURES = 3;
    private static final long REFRESH_LIFETIME_MILLIS = 30L * 24 * 60 * 60 * 1000;

    int tokenLifetimeSeconds = 3600;
    int lockoutSeconds = 60;

    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> byToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    /** Wrong logins in a row and lock end (millis) per lower-cased user name. */
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Long> lockedUntil = new HashMap<>();

    /** A login; only its three tokens go on the wire. */
    static final class Session {
        String token, refreshToken, csrfToken;
        transient String user, clientId;
        transient long tokenExpires, refreshExpires;
    }

    Accounts(Seed seed) {
        this.seed = seed;
    }

    /** Whole seconds the user stays locked, 0 if not locked. */
    int lockSecondsLeft(String userName) {
        Long until = lockedUntil.get(key(userName));
        long left = until == null ? 0 : until - System.currentTimeMillis();
        if (left <= 0) {
            lockedUntil.remove(key(userName));
            return 0;
        }
        return (int) ((left + 999) / 1000);
    }

    /** A new session for right credentials, else null; the third wrong login in a row locks the user. */
    Session login(String userName, String password, String clientId) {
        String user = key(userName);
        if (seed.users.stream().anyMatch(u -> key(u.userName).equals(user) && u.password.equals(password))) {
            failures.remove(user);
            return open(user, clientId);
        }
        int count = failures.getOrDefault(user, 0) + 1;
        if (count >= MAX_FAILURES) {
            failures.remove(user);
            lockedUntil.put(user, System.currentTimeMillis() + lockoutSeconds * 1000L);
        } else {
            failures.put(user, count);
        }
        return null;
    }

    /**
     * Replaces the login and refresh tokens of a valid refresh token of the same client, else null.
     * The CSRF token belongs to the login and stays, so requests built before the refresh still pass.
     */
    Session refresh(String refreshToken, String clientId) {
        Session old = refreshToken == null ? null : byRefreshToken.get(refreshToken);
        if (old == null || old.refreshExpires < System.currentTimeMillis() || !old.clientId.equals(clientId)) {
            return null;
        }
        close(old);
        Session session = open(old.user, clientId);
        session.csrfToken = old.csrfToken;
        return session;
    }

    void logout(String token) {
        Session session = token == null ? null : byToken.get(token);
        if (session != null) {
            close(session);
        }
    }

    /** The session of a known, unexpired login token, else null. */
    Session session(String token) {
        Session session = token == null ? null : byToken.get(token);
        return session == null || session.tokenExpires < System.currentTimeMillis() ? null : session;
    }

    private Session open(String user, String clientId) {
        Session session = new Session();
        session.user = user;
        session.clientId = String.valueOf(clientId);
        session.token = randomToken();
        session.refreshToken = randomToken();
        session.csrfToken = randomToken();
        session.tokenExpires = System.currentTimeMillis() + tokenLifetimeSeconds * 1000L;
        session.refreshExpires = System.currentTimeMillis() + REFRESH_LIFETIME_MILLIS;
        byToken.put(session.token, session);
        byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    private void close(Session session) {
        byToken.remove(session.token);
        byRefreshToken.remove(session.refreshToken);
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String key(String userName) {
        return String.valueOf(userName).toLowerCase(Locale.ROOT);
    }
}
