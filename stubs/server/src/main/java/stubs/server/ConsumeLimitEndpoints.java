package stubs.server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The consume limit on gifts (GiftModel's codes 8411 day, 8412 month): a gold send that takes the
 * sender's spending of the day over {@link #DAY_LIMIT} (or of the month over {@link #MONTH_LIMIT})
 * is refused until the sender confirms with an SMS code (/gift/send/sms/verify, the code sent
 * by /sms/getCode to the account's phone); a confirmation holds for the rest of the day.
 */
public final class ConsumeLimitEndpoints implements EndpointGroup {

    static final int CODE_DAY_LIMIT = 8411;
    static final int CODE_MONTH_LIMIT = 8412;
    static final long DAY_LIMIT = 1000;
    static final long MONTH_LIMIT = 10000;

    static final class Limits {
        /** uid -> day -> gold spent on gifts */
        final Map<Long, Map<LocalDate, Long>> spent = new ConcurrentHashMap<>();
        /** uid -> the day of its last SMS confirmation */
        final Map<Long, LocalDate> verified = new ConcurrentHashMap<>();
    }

    static Limits limits(Store store) {
        return store.extension(Limits.class, Limits::new);
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    /** The refusal for a send of cost gold by uid, or null when the send may go on. */
    static Result check(Store store, long uid, long cost) {
        Limits limits = limits(store);
        LocalDate today = today();
        if (today.equals(limits.verified.get(uid))) {
            return null;
        }
        Map<LocalDate, Long> days = limits.spent.getOrDefault(uid, Map.of());
        long day = days.getOrDefault(today, 0L);
        long month = days.entrySet().stream()
                .filter(e -> YearMonth.from(e.getKey()).equals(YearMonth.from(today)))
                .mapToLong(Map.Entry::getValue).sum();
        if (day + cost > DAY_LIMIT) {
            return Result.fail(CODE_DAY_LIMIT, "今日消费已超过限额，请进行短信验证");
        }
        if (month + cost > MONTH_LIMIT) {
            return Result.fail(CODE_MONTH_LIMIT, "本月消费已超过限额，请进行短信验证");
        }
        return null;
    }

    /** Counts a send of cost gold that went through. */
    static void spend(Store store, long uid, long cost) {
        limits(store).spent.computeIfAbsent(uid, u -> new ConcurrentHashMap<>()).merge(today(), cost, Long::sum);
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/gift/send/sms/verify", request -> {
            long uid = request.requireTicketUid(store);
            Account account = store.account(uid);
            CodeEndpoints.checkCode(store, account.phone(), request.require("code"));
            limits(store).verified.put(uid, today());
            return Result.ok();
        });
    }
}
