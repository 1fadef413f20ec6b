package stubs.server;

import java.util.List;

/**
 * Every part's endpoint group. A part adds its class here, one line each.
 */
final class Parts {

    private Parts() {
    }

    static List<EndpointGroup> all() {
        return List.of(
                new AuthEndpoints(),
                new UserEndpoints(),
                new ImEndpoints(),
                new ChatEndpoints(),
                new MentoringEndpoints(),
                new FamilyTeamEndpoints(),
                new RoomEndpoints(),
                new HomeEndpoints(),
                new GuildEndpoints(),
                new CommunityEndpoints(),
                new MiniWorldEndpoints(),
                new WalletEndpoints(),
                new StartupEndpoints(),
                new CodeEndpoints(),
                new CaptchaEndpoints(),
                new ShareEndpoints(),
                new WithdrawEndpoints(),
                new SignEndpoints(),
                new HallEndpoints(),
                new FamilyEndpoints(),
                new FamilyMemberEndpoints(),
                new ChargeGuideEndpoints(),
                new SettingsEndpoints(),
                new GameEndpoints(),
                new LoginEndpoints(),
                new SearchEndpoints(),
                new UpgradeEndpoints(),
                new RecallEndpoints(),
                new RecommendCardEndpoints(),
                new BoxEndpoints(),
                new KtvEndpoints(),
                new MusicEndpoints(),
                new VoiceEndpoints(),
                new DecorationEndpoints(),
                new GiftEndpoints(),
                new BlindDateEndpoints(),
                new RoomActivityEndpoints(),
                new SocialEndpoints(),
                new RoomInviteEndpoints(),
                new RoomAdminEndpoints(),
                new RoomRankEndpoints(),
                new RoomGameEndpoints(),
                new ConsumeLimitEndpoints(),
                new RedPacketEndpoints(),
                new MonsterEndpoints(),
                new UserRandomEndpoints(),
                new ProfileEndpoints()
        );
    }
}
