package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

/**
 * The in-memory data behind every endpoint: accounts, their login tokens and tickets, the IM
 * tokens, balances, and each part's own data (see {@link #extension}). Nothing is preset: a test
 * creates what it needs, through the app or through this class.
 */
public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final AtomicLong uidSequence = new AtomicLong(100000);
    private final Map<String, AtomicLong> sequences = new ConcurrentHashMap<>();

    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Long> uidByPhone = new ConcurrentHashMap<>();

    /** access_token (from /oauth/token) -> uid */
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    /** ticket (from /oauth/ticket) -> uid */
    private final Map<String, Long> tickets = new ConcurrentHashMap<>();
    /** ticket -> the access_token it was issued for, so a logout revokes both */
    private final Map<String, String> ticketAccessToken = new ConcurrentHashMap<>();
    /** uid -> the IM token issued at its last login */
    private final Map<Long, String> imTokens = new ConcurrentHashMap<>();
    /** uids logged in on the IM stand-in */
    private final Map<Long, Boolean> imOnline = new ConcurrentHashMap<>();

    /** currency -> uid -> amount */
    private final Map<String, Map<Long, Long>> balances = new ConcurrentHashMap<>();

    private final Map<Class<?>, Object> extensions = new ConcurrentHashMap<>();

    // ---- accounts ----

    /**
     * A new account with a bound phone and a login password (plain text).
     *
     * @throws IllegalStateException when the phone already has an account
     */
    public synchronized Account createAccount(String phone, String password) {
        if (phone != null && uidByPhone.containsKey(phone)) {
            throw new IllegalStateException("phone " + phone + " already has an account");
        }
        long uid = uidSequence.incrementAndGet();
        Account account = new Account(uid, uid + 1_000_000L, phone, password);
        accounts.put(uid, account);
        if (phone != null) {
            uidByPhone.put(phone, uid);
        }
        return account;
    }

    public Account account(long uid) {
        return accounts.get(uid);
    }

    public Account accountByPhone(String phone) {
        Long uid = phone == null ? null : uidByPhone.get(phone);
        return uid == null ? null : accounts.get(uid);
    }

    /**
     * Binds the phone to the account in place of its old one.
     *
     * @return false (nothing changed) when another account holds the phone
     */
    public synchronized boolean bindPhone(long uid, String phone) {
        Long holder = uidByPhone.get(phone);
        Account account = accounts.get(uid);
        if (account == null || (holder != null && holder != uid)) {
            return false;
        }
        if (account.phone() != null) {
            uidByPhone.remove(account.phone());
        }
        account.setPhone(phone);
        uidByPhone.put(phone, uid);
        return true;
    }

    public List<Account> accounts() {
        List<Account> list = new ArrayList<>(accounts.values());
        list.sort((a, b) -> Long.compare(a.uid(), b.uid()));
        return Collections.unmodifiableList(list);
    }

    // ---- login ----

    /** A new access token for the account, and a new IM token that replaces the previous one. */
    public String issueAccessToken(long uid) {
        String token = randomToken();
        accessTokens.put(token, uid);
        imTokens.put(uid, randomToken());
        return token;
    }

    public Long uidOfAccessToken(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    /** Revokes the access token and every ticket issued for it. */
    public void revokeAccessToken(String accessToken) {
        Long uid = accessTokens.remove(accessToken);
        ticketAccessToken.entrySet().removeIf(entry -> {
            if (entry.getValue().equals(accessToken)) {
                tickets.remove(entry.getKey());
                return true;
            }
            return false;
        });
        if (uid != null && !accessTokens.containsValue(uid)) {
            imOnline.remove(uid);
        }
    }

    public String issueTicket(String accessToken) {
        Long uid = uidOfAccessToken(accessToken);
        if (uid == null) {
            throw new IllegalArgumentException("unknown access token");
        }
        String ticket = randomToken();
        tickets.put(ticket, uid);
        ticketAccessToken.put(ticket, accessToken);
        return ticket;
    }

    public Long uidOfTicket(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    public String imToken(long uid) {
        return imTokens.get(uid);
    }

    /** Marks the uid online on the IM stand-in when the token is the one issued at its login. */
    public boolean imLogin(long uid, String token) {
        String expected = imTokens.get(uid);
        if (expected == null || !expected.equals(token)) {
            return false;
        }
        imOnline.put(uid, Boolean.TRUE);
        return true;
    }

    public void imLogout(long uid) {
        imOnline.remove(uid);
    }

    public boolean isImOnline(long uid) {
        return imOnline.containsKey(uid);
    }

    // ---- balances ----

    /** A user starts with 0 of every currency. */
    public long balance(long uid, String currency) {
        return balances.getOrDefault(currency, Collections.emptyMap()).getOrDefault(uid, 0L);
    }

    /** Adds to a balance. Only a test (or an endpoint that pays out) calls this. */
    public void credit(long uid, String currency, long amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("negative credit");
        }
        balances.computeIfAbsent(currency, c -> new ConcurrentHashMap<>()).merge(uid, amount, Long::sum);
    }

    /**
     * Takes from a balance when it holds enough.
     *
     * @return false (and nothing taken) when the balance is short
     */
    public synchronized boolean debit(long uid, String currency, long amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("negative debit");
        }
        Map<Long, Long> map = balances.computeIfAbsent(currency, c -> new ConcurrentHashMap<>());
        long current = map.getOrDefault(uid, 0L);
        if (current < amount) {
            return false;
        }
        map.put(uid, current - amount);
        return true;
    }

    // ---- parts' own data ----

    /**
     * The part's own data holder, made on first use. A part keeps its rooms, gifts, ... in a
     * class of its own and reaches it here, e.g. {@code store.extension(Rooms.class, Rooms::new)}.
     */
    @SuppressWarnings("unchecked")
    public <T> T extension(Class<T> type, Supplier<T> create) {
        return (T) extensions.computeIfAbsent(type, t -> create.get());
    }

    /** Next number of a named sequence (ids of rooms, messages, ...), starting at 1. */
    public long nextId(String sequence) {
        return sequences.computeIfAbsent(sequence, s -> new AtomicLong()).incrementAndGet();
    }

    static String randomToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
