package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Daily sign-in (/sign/*): a round is 28 days from the user's first sign; each day signed
 * gives that day's radish and adds gold to a shared pool; missed days of the round can be made up
 * (the first by a share, which the app makes before it asks and does not report; later ones for
 * radish, 3 per round); 7, 14 and 21 signed days each give
 * a total reward once; 28 signed days qualify for a share of the pool.
 */
public final class SignEndpoints implements EndpointGroup {

    static final int ROUND_DAYS = 28;
    static final int REPLENISH_LIMIT = 3;
    /** Gold each sign adds to the pool. */
    static final long SIGN_GOLD = 100;
    /** configId -> {signDays, radish} of the total rewards. */
    static final long[][] TOTAL_REWARDS = {{1, 7, 100}, {2, 14, 200}, {3, 21, 500}};

    /** One user's round. */
    public static final class Round {
        public LocalDate start;
        public final Set<Integer> signed = new HashSet<>();
        public final Set<Integer> replenished = new HashSet<>();
        public final Set<Long> claimedTotal = new HashSet<>();
        public boolean remind;
        public boolean shared;
        public long drawnGold = -1;
        /** task configIds whose prize was taken (daily ones: today only) */
        public final Set<Long> tasksReceived = new HashSet<>();
        public LocalDate tasksDay = LocalDate.now();
    }

    static final class Data {
        final Map<Long, Round> rounds = new HashMap<>();
        long pool = 10000;
        final List<JsonObject> drawNotices = new ArrayList<>();
        /** radish moves, oldest first: {uid, time, amount (+ in, - out)} and their describe */
        final List<long[]> radishMoves = new ArrayList<>();
        final List<String> radishDescribes = new ArrayList<>();
    }

    /** Moves radish of uid (amount + in, - out) and keeps the move for the radish bill. */
    static void radish(Store store, long uid, long amount, String describe) {
        if (amount >= 0) {
            store.credit(uid, "radish", amount);
        }
        Data d = data(store);
        synchronized (d) {
            d.radishMoves.add(new long[]{uid, System.currentTimeMillis(), amount});
            d.radishDescribes.add(describe);
        }
    }

    static Data data(Store store) {
        return store.extension(Data.class, Data::new);
    }

    /** The round of uid (made on first use, starting today). */
    public static Round round(Store store, long uid) {
        Data d = data(store);
        synchronized (d) {
            return d.rounds.computeIfAbsent(uid, k -> {
                Round round = new Round();
                round.start = LocalDate.now();
                return round;
            });
        }
    }

    public static long pool(Store store) {
        Data d = data(store);
        synchronized (d) {
            return d.pool;
        }
    }

    /** Day of the round that today is, 1..28 (a new round begins after 28 days). */
    static int today(Round round) {
        long days = ChronoUnit.DAYS.between(round.start, LocalDate.now());
        if (days >= ROUND_DAYS) {
            round.start = round.start.plusDays(days / ROUND_DAYS * ROUND_DAYS);
            round.signed.clear();
            round.replenished.clear();
            round.claimedTotal.clear();
            round.drawnGold = -1;
            days = days % ROUND_DAYS;
        }
        return (int) days + 1;
    }

    /** Radish given for signing day n of the round. */
    static long dayRadish(int day) {
        return day % 7 == 0 ? 50 : 10;
    }

    @Override
    public void register(Routes routes, Store store) {
        routes.add("/sign/signDetail", request -> locked(store, () -> detail(store, uid(request, store, "uid"))));
        routes.add("/sign/sign", request -> locked(store, () -> sign(store, uid(request, store, "uid"))));
        routes.add("/sign/replenish/info", request -> locked(store, () -> replenishInfo(store,
                uid(request, store, "uid"), (int) request.requireLong("signDay"))));
        routes.add("/sign/replenish", request -> locked(store, () -> replenish(store,
                uid(request, store, "uid"), (int) request.requireLong("signDay"))));
        routes.add("/sign/draw", request -> locked(store, () -> draw(store, uid(request, store, "uid"))));
        routes.add("/sign/remind", request -> locked(store, () -> {
            Round round = round(store, uid(request, store, "operUid"));
            round.remind = !round.remind;
            return Result.ok(round.remind);
        }));
        routes.add("/sign/signShare", request -> locked(store, () -> {
            round(store, uid(request, store, "uid")).shared = true;
            return Result.ok("");
        }));
        routes.add("/sign/drawNotice", request -> locked(store, () -> {
            JsonArray list = new JsonArray();
            data(store).drawNotices.forEach(list::add);
            return Result.ok(list);
        }));
        routes.add("/sign/rewardTodayNotice", request -> locked(store, () -> todayNotice(store,
                uid(request, store, "uid"))));
        routes.add("/sign/rewardTotalNotice", request -> locked(store, () -> totalNotice(store,
                uid(request, store, "uid"))));
        routes.add("/sign/receiveTotalReward", request -> locked(store, () -> receiveTotal(store,
                uid(request, store, "uid"), request.requireLong("configId"))));
        routes.add("/mission/list", request -> locked(store, () -> missions(store, uid(request, store, "uid"),
                request.intParam("type", 1))));
        routes.add("/mission/receive", request -> locked(store, () -> receiveMission(store, uid(request, store, "uid"),
                request.requireLong("configId"))));
        // The radish bill of uid up to the end of the day of "date" (ms, 0: all), newest first, a
        // page of it grouped by day (keyed by the day's start in ms); type 2 the radish in, 1 the radish out.
        routes.add("/radish/bill/record/get", request -> locked(store, () -> {
            long uid = uid(request, store, "uid");
            long date = request.longParam("date", 0);
            long end = date <= 0 ? Long.MAX_VALUE : java.time.Instant.ofEpochMilli(date).atZone(java.time.ZoneId.systemDefault())
                    .toLocalDate().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            boolean in = request.intParam("type", 2) == 2;
            Data d = data(store);
            List<Integer> shown = new ArrayList<>();
            for (int i = d.radishMoves.size() - 1; i >= 0; i--) {
                long[] move = d.radishMoves.get(i);
                if (move[0] == uid && move[1] < end && (move[2] >= 0) == in) {
                    shown.add(i);
                }
            }
            int pageSize = request.intParam("pageSize", 50);
            int from = (request.intParam("page", 1) - 1) * pageSize;
            JsonArray billList = new JsonArray();
            JsonObject day = null;
            String dayName = null;
            for (int i : shown.subList(Math.min(from, shown.size()), Math.min(from + pageSize, shown.size()))) {
                long[] move = d.radishMoves.get(i);
                String name = String.valueOf(java.time.Instant.ofEpochMilli(move[1]).atZone(java.time.ZoneId.systemDefault())
                        .toLocalDate().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                if (!name.equals(dayName)) {
                    day = new JsonObject();
                    day.add(name, new JsonArray());
                    billList.add(day);
                    dayName = name;
                }
                JsonObject item = new JsonObject();
                item.addProperty("describeStr", d.radishDescribes.get(i));
                item.addProperty("createTime", move[1]);
                item.addProperty("amountStr", (move[2] >= 0 ? "+" : "") + move[2]);
                day.getAsJsonArray(name).add(item);
            }
            JsonObject o = new JsonObject();
            o.add("billList", billList);
            return Result.ok(o);
        }));
        routes.add("/sign/getShareImage", request -> {
            long uid = uid(request, store, "uid");
            return Result.ok("http://127.0.0.1/sign/share/" + uid + "_" + request.intParam("shareType", 1) + ".png");
        });
    }

    private interface Call {
        Result run();
    }

    private static Result locked(Store store, Call call) {
        Data d = data(store);
        synchronized (d) {
            return call.run();
        }
    }

    /** The ticket's uid, which must be the one the request names. */
    private static long uid(Request request, Store store, String param) {
        long uid = request.requireTicketUid(store);
        if (uid != request.requireLong(param)) {
            throw new ApiException(401, "登录已过期，请重新登录");
        }
        return uid;
    }

    private static int isDrawGold(Round round) {
        if (round.drawnGold >= 0) {
            return 2;
        }
        return round.signed.size() >= ROUND_DAYS ? 1 : 0;
    }

    private static Result detail(Store store, long uid) {
        Round round = round(store, uid);
        int today = today(round);
        boolean signedToday = round.signed.contains(today);
        JsonObject data = new JsonObject();
        data.addProperty("totalDay", round.signed.size());
        data.addProperty("isSign", signedToday ? 1 : 0);
        data.addProperty("isDrawGold", isDrawGold(round));
        data.addProperty("showGoldNum", data(store).pool);
        data.addProperty("drawGoldNum", Math.max(round.drawnGold, 0));
        data.addProperty("drawGoldDate", round.signed.size() >= ROUND_DAYS ? null : round.start.plusDays(ROUND_DAYS - 1).format(java.time.format.DateTimeFormatter.ofPattern("M月d日")));
        if (signedToday) {
            data.addProperty("showText", dayRadish(today) + "萝卜");
            data.addProperty("signPrizeName", dayRadish(today) + "萝卜");
        }
        data.addProperty("canReplenishSign", round.replenished.size() < REPLENISH_LIMIT);
        data.addProperty("signRemind", round.remind);
        data.addProperty("todaySignDay", today);
        data.addProperty("needSignDialog", !signedToday);
        return Result.ok(data);
    }

    private static Result sign(Store store, long uid) {
        Round round = round(store, uid);
        int today = today(round);
        if (round.signed.contains(today)) {
            return Result.fail(1500, "今天已经签到过了");
        }
        round.signed.add(today);
        radish(store, uid, dayRadish(today), "签到");
        data(store).pool += SIGN_GOLD;
        JsonObject data = new JsonObject();
        data.addProperty("signGoldNum", SIGN_GOLD);
        data.addProperty("prizeName", dayRadish(today) + "萝卜");
        data.addProperty("replenishSignNum", round.replenished.size());
        return Result.ok(data);
    }

    /** The first make-up of a round is paid by a share (type 1), later ones cost radish (type 2). */
    private static long replenishPrice(Round round) {
        return round.replenished.isEmpty() ? 0 : 20L * round.replenished.size();
    }

    private static Result checkReplenish(Round round, int today, int signDay) {
        if (signDay < 1 || signDay >= today || round.signed.contains(signDay)) {
            return Result.fail(1501, "这一天不能补签");
        }
        if (round.replenished.size() >= REPLENISH_LIMIT) {
            return Result.fail(1502, "本轮已用完补签机会");
        }
        return null;
    }

    private static Result replenishInfo(Store store, long uid, int signDay) {
        Round round = round(store, uid);
        Result error = checkReplenish(round, today(round), signDay);
        if (error != null) {
            return error;
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", round.replenished.isEmpty() ? 1 : 2);
        data.addProperty("price", replenishPrice(round));
        return Result.ok(data);
    }

    private static Result replenish(Store store, long uid, int signDay) {
        Round round = round(store, uid);
        Result error = checkReplenish(round, today(round), signDay);
        if (error != null) {
            return error;
        }
        // The first make-up is paid by the share the app makes before it asks.
        if (!round.replenished.isEmpty()) {
            if (!store.debit(uid, "radish", replenishPrice(round))) {
                return Result.fail(2103, "萝卜不足");
            }
            radish(store, uid, -replenishPrice(round), "补签消耗");
        }
        round.replenished.add(signDay);
        round.signed.add(signDay);
        radish(store, uid, dayRadish(signDay), "补签");
        JsonObject data = new JsonObject();
        data.addProperty("signGoldNum", 0);
        data.addProperty("prizeName", dayRadish(signDay) + "萝卜");
        data.addProperty("replenishSignNum", round.replenished.size());
        return Result.ok(data);
    }

    /** The pool is shared among the users qualified and not yet drawn, this one included. */
    private static Result draw(Store store, long uid) {
        Data d = data(store);
        Round round = round(store, uid);
        today(round);
        if (isDrawGold(round) != 1) {
            return Result.fail(1504, "还没有瓜分资格");
        }
        int qualified = 0;
        for (Round other : d.rounds.values()) {
            if (isDrawGold(other) == 1) {
                qualified++;
            }
        }
        long gold = d.pool / Math.max(qualified, 1);
        d.pool -= gold;
        round.drawnGold = gold;
        store.credit(uid, "gold", gold);
        JsonObject notice = new JsonObject();
        Account account = store.account(uid);
        notice.addProperty("erbanNo", account == null ? uid : account.erbanNo());
        notice.addProperty("goldNum", gold);
        d.drawNotices.add(0, notice);
        JsonObject data = new JsonObject();
        data.addProperty("goldNum", gold);
        return Result.ok(data);
    }

    /** The 7 days of the round's current week. */
    private static Result todayNotice(Store store, long uid) {
        Round round = round(store, uid);
        int today = today(round);
        int first = (today - 1) / 7 * 7 + 1;
        boolean canReplenish = round.replenished.size() < REPLENISH_LIMIT;
        JsonArray list = new JsonArray();
        for (int day = first; day < first + 7; day++) {
            JsonObject item = new JsonObject();
            item.addProperty("signDays", day);
            item.addProperty("signRewardName", dayRadish(day) + "萝卜");
            item.addProperty("signRewardConfigId", day);
            item.addProperty("icon", "");
            item.addProperty("signType", round.replenished.contains(day) ? 2 : 1);
            item.addProperty("receive", round.signed.contains(day));
            item.addProperty("canReplenishSign", canReplenish && day < today && !round.signed.contains(day));
            list.add(item);
        }
        return Result.ok(list);
    }

    private static Result totalNotice(Store store, long uid) {
        Round round = round(store, uid);
        today(round);
        JsonArray list = new JsonArray();
        for (long[] reward : TOTAL_REWARDS) {
            JsonObject item = new JsonObject();
            item.addProperty("signDays", reward[1]);
            item.addProperty("signRewardName", reward[2] + "萝卜");
            item.addProperty("signRewardConfigId", reward[0]);
            item.addProperty("receive", round.claimedTotal.contains(reward[0]));
            list.add(item);
        }
        return Result.ok(list);
    }

    private static Result receiveTotal(Store store, long uid, long configId) {
        Round round = round(store, uid);
        today(round);
        for (long[] reward : TOTAL_REWARDS) {
            if (reward[0] != configId) {
                continue;
            }
            if (round.signed.size() < reward[1]) {
                return Result.fail(1505, "累计签到天数不足");
            }
            if (!round.claimedTotal.add(configId)) {
                return Result.fail(1506, "奖励已领取");
            }
            radish(store, uid, reward[2], "累计签到奖励");
            JsonObject data = new JsonObject();
            data.addProperty("signDays", reward[1]);
            data.addProperty("prizeName", reward[2] + "萝卜");
            return Result.ok(data);
        }
        return Result.fail(404, "奖励不存在");
    }

    /** Tasks: configId, type (1 daily, 2 achievement), name, radish, router type (26 sign-in). */
    static final Object[][] TASKS = {
            {1L, 1, "每日签到", 10L, 26},
            {2L, 1, "分享签到页", 5L, 26},
            {3L, 2, "累计签到7天", 50L, 26},
    };

    private static boolean taskDone(Round round, int today, long configId) {
        if (configId == 1) {
            return round.signed.contains(today);
        }
        if (configId == 2) {
            return round.shared;
        }
        return round.signed.size() >= 7;
    }

    private static void resetDailyTasks(Round round) {
        if (!round.tasksDay.equals(LocalDate.now())) {
            round.tasksDay = LocalDate.now();
            round.tasksReceived.remove(1L);
            round.tasksReceived.remove(2L);
        }
    }

    private static Result missions(Store store, long uid, int type) {
        Round round = round(store, uid);
        int today = today(round);
        resetDailyTasks(round);
        JsonArray list = new JsonArray();
        for (Object[] task : TASKS) {
            if ((int) task[1] != type) {
                continue;
            }
            long configId = (long) task[0];
            JsonObject item = new JsonObject();
            item.addProperty("configId", configId);
            item.addProperty("name", (String) task[2]);
            item.addProperty("description", "奖励" + task[3] + "萝卜");
            item.addProperty("status", round.tasksReceived.contains(configId) ? 2 : taskDone(round, today, configId) ? 1 : 0);
            item.addProperty("prizeType", 1);
            item.addProperty("prizeName", "萝卜");
            item.addProperty("prizeNum", (long) task[3]);
            item.addProperty("skipType", 1);
            item.addProperty("routerType", (int) task[4]);
            item.addProperty("routerValue", "");
            item.addProperty("support", true);
            list.add(item);
        }
        return Result.ok(list);
    }

    private static Result receiveMission(Store store, long uid, long configId) {
        Round round = round(store, uid);
        int today = today(round);
        resetDailyTasks(round);
        for (Object[] task : TASKS) {
            if ((long) task[0] != configId) {
                continue;
            }
            if (round.tasksReceived.contains(configId)) {
                return Result.fail(1510, "奖励已领取");
            }
            if (!taskDone(round, today, configId)) {
                return Result.fail(1511, "任务还没有完成");
            }
            round.tasksReceived.add(configId);
            radish(store, uid, (long) task[3], "任务奖励");
            return Result.ok(task[3] + "萝卜");
        }
        return Result.fail(404, "任务不存在");
    }
}
