package com.galderio;

public final class R {

    private R() {}

    public static final class layout {
        public static int activity_splash = 2131427362;
        public static int activity_login = 2131427356;
        public static int activity_register = 2131427361;
        public static int activity_main = 2131427357;
        public static int fragment_dashboard = 2131427382;
        public static int fragment_accounts = 2131427381;
        public static int fragment_transactions = 2131427385;
        public static int fragment_statement = 2131427384;
        public static int fragment_profile = 2131427383;
        public static int item_transaction = 2131427392;
        public static int item_account = 2131427388;
        public static int item_guarantor = 2131427390;
        public static int item_next_of_kin = 2131427391;
        public static int item_carousel = 2131427389;
        public static int spinner_item = 2131427454;
        public static int spinner_dropdown_item = 2131427453;
        public static int dialog_action = 2131427379;
        public static int dialog_loan = 2131427380;
        public static int activity_onboard_step1 = 2131427358;
        public static int activity_onboard_step2 = 2131427359;
        public static int activity_onboard_step3 = 2131427360;

        private layout() {}
    }

    public static final class id {
        // Bottom nav
        public static int bottomNav = 2131230814;
        public static int nav_dashboard = 2131231069;
        public static int nav_accounts = 2131231068;
        public static int nav_profile = 2131231070;

        // Shared
        public static int fragmentContainer = 2131230958;
        public static int swipeRefresh = 2131231212;
        public static int progressBar = 2131231125;
        public static int tvEmpty = 2131231283;
        public static int spinnerAccount = 2131231189;
        public static int tvTitle = 2131231317;
        public static int contentLayout = 2131230870;
        public static int shimmerLayout = 2131231173;

        // Splash
        public static int tvSplashName = 2131231315;

        // Login/Register
        public static int etUsername = 2131230940;
        public static int etPassword = 2131230935;
        public static int btnLogin = 2131230825;
        public static int tvRegister = 2131231309;
        public static int etFirstName = 2131230929;
        public static int etLastName = 2131230930;
        public static int etEmail = 2131230928;
        public static int etPhone = 2131230937;
        public static int etPasswordConfirm = 2131230936;
        public static int btnRegister = 2131230828;
        public static int tvLogin = 2131231299;
        public static int tvLoginTitle = 2131231300;
        public static int tvChangeMember = 2131231273;
        public static int tvToggleMode = 2131231318;

        // Dashboard
        public static int tvWelcome = 2131231321;
        public static int tvBalance = 2131231270;
        public static int tvTotalBalance = 2131231319;
        public static int tvSavingsBalance = 2131231312;
        public static int tvLoanBalance = 2131231297;
        public static int btnToggleBalance = 2131230833;
        public static int btnWithdraw = 2131230836;
        public static int btnPay = 2131230827;
        public static int btnStatement = 2131230831;
        public static int btnTransactions = 2131230834;
        public static int btnApplyLoan = 2131230820;
        public static int carouselPager = 2131230843;
        public static int carouselIndicator = 2131230842;

        // Metric card layout IDs
        public static int tvLoanTotal = 2131231298;
        public static int tvSavingsTotal = 2131231313;
        public static int cardBalanceSummary = 2131230841;

        // RecyclerViews
        public static int rvTransactions = 2131231147;
        public static int rvAccounts = 2131231143;

        // Carousel item
        public static int imageOverlay = 2131230984;
        public static int ivBanner = 2131230994;
        public static int textBanner = 2131231230;
        public static int tvBannerTitle = 2131231272;
        public static int tvBannerSubtitle = 2131231271;

        // Transaction item
        public static int tvRef = 2131231308;
        public static int tvAmount = 2131231269;
        public static int tvDate = 2131231277;
        public static int tvDesc = 2131231278;

        // Account item
        public static int tvAccountName = 2131231267;
        public static int tvCustNo = 2131231276;

        // Profile
        public static int tvFullName = 2131231285;
        public static int tvName = 2131231302;
        public static int tvUsername = 2131231320;
        public static int tvEmail = 2131231281;
        public static int tvPhone = 2131231306;
        public static int tvRole = 2131231311;
        public static int tvMemberSince = 2131231301;
        public static int btnLogout = 2131230826;

        // Tabs
        public static int tabLayout = 2131231213;

        // Loan detail sections
        public static int tvGuarantorsHeader = 2131231291;
        public static int tvGuaranteesHeader = 2131231286;
        public static int tvKinsHeader = 2131231295;
        public static int tvNoGuarantors = 2131231304;
        public static int tvNoGuarantees = 2131231303;
        public static int tvNoKins = 2131231305;
        public static int rvGuarantors = 2131231145;
        public static int rvGuarantees = 2131231144;
        public static int rvKins = 2131231146;

        // Guarantor item
        public static int tvGuarantorName = 2131231290;
        public static int tvGuarantorLoanType = 2131231289;
        public static int tvGuarantorLoanInfo = 2131231288;
        public static int tvGuarantorAmount = 2131231287;

        // Kin item
        public static int tvKinName = 2131231292;
        public static int tvKinRelation = 2131231294;
        public static int tvKinPhone = 2131231293;

        // Loan wizard dialog
        public static int spinnerLoanType = 2131231190;
        public static int etLoanAmount = 2131230931;
        public static int tvLimitInfo = 2131231296;
        public static int etLoanPurpose = 2131230933;
        public static int etLoanPeriod = 2131230932;

        // Action dialog
        public static int tvDialogTitle = 2131231280;
        public static int tvDialogSubtitle = 2131231279;
        public static int tilCustNo = 2131231245;
        public static int etCustNo = 2131230926;
        public static int etAmount = 2131230925;
        public static int tilDesc = 2131231246;
        public static int etDesc = 2131230927;
        public static int tilPin = 2131231247;
        public static int etPin = 2131230938;
        public static int btnDividendSlip = 2131230821;
        public static int btnFetch = 2131230823;
        public static int btnSetPin = 2131230830;
        public static int tvForgotPin = 2131231284;
        public static int btnVerify = 2131230835;

        // Company header
        public static int companyHeader = 2131230864;
        public static int tvCompanyHeader = 2131231274;

        // Statement dialog
        public static int cbPrivacyPolicy = 2131230845;
        public static int tvPrivacyLink = 2131231307;
        public static int dateFilterLayout = 2131230882;
        public static int btnFromDate = 2131230824;
        public static int btnToDate = 2131230832;
        public static int tvStatementPreview = 2131231316;
        public static int btnDownload = 2131230822;

        // Onboarding steps
        public static int btnSendOtp = 2131230829;
        public static int tvEmailHint = 2131231282;
        public static int etOtp = 2131230934;
        public static int tvResend = 2131231310;
        public static int tvCompanyName = 2131231275;
        public static int tvAccountType = 2131231268;
        public static int tvAccountCode = 2131231265;
        public static int tvAccountLabel = 2131231266;
        public static int etPinConfirm = 2131230939;
        public static int tvSkipPin = 2131231314;

        private id() {}
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int app_tagline = 2131755037;
        public static int dashboard = 2131755056;
        public static int savings_balance = 2131755183;
        public static int loan_balance = 2131755069;
        public static int net_balance = 2131755172;
        public static int statement = 2131755190;
        public static int profile = 2131755181;
        public static int logout = 2131755071;
        public static int login = 2131755070;
        public static int register = 2131755182;
        public static int username = 2131755193;
        public static int password = 2131755174;
        public static int first_name = 2131755064;
        public static int last_name = 2131755068;
        public static int email = 2131755058;
        public static int phone = 2131755180;
        public static int transactions = 2131755192;
        public static int no_transactions = 2131755173;
        public static int download_statement = 2131755057;

        private string() {}
    }

    public static final class style {
        public static int Theme_SaccoApp = 2131821179;
        public static int Theme_SaccoApp_Splash = 2131821180;
        public static int SaccoEditText = 2131820892;
        public static int SaccoButton = 2131820887;
        public static int SaccoSpinner = 2131820893;

        public static int SaccoTextInput = 2131820894;
        public static int SaccoDropDownItem = 2131820891;
        public static int SaccoDialogTitle = 2131820890;
        public static int SaccoDialogButton = 2131820888;
        public static int SaccoDialogTheme = 2131820889;
        public static int BalanceCard = 2131820555;
        public static int CardStyle = 2131820832;

        private style() {}
    }

    public static final class color {
        public static int primary = 2131034887;
        public static int primary_dark = 2131034889;
        public static int accent = 2131034137;
        public static int accent_dark = 2131034140;
        public static int accent_50 = 2131034138;
        public static int background = 2131034147;
        public static int surface = 2131034914;
        public static int card_bg = 2131034164;
        public static int text_primary = 2131034924;
        public static int text_secondary = 2131034925;
        public static int text_hint = 2131034922;
        public static int text_on_primary = 2131034923;
        public static int error = 2131034216;
        public static int divider = 2131034214;
        public static int black = 2131034152;
        public static int white = 2131034931;
        public static int brand_red = 2131034153;
        public static int red_500 = 2131034904;
        public static int ic_launcher_background = 2131034225;

        // Input field colors
        public static int input_fill = 2131034228;
        public static int input_stroke = 2131034231;
        public static int input_stroke_focused = 2131034232;
        public static int input_text = 2131034233;
        public static int input_hint = 2131034229;
        public static int input_outline = 2131034230;

        public static int primary_translucent = 2131034899;
        public static int divider_strong = 2131034215;
        public static int text_tertiary = 2131034926;
        public static int info = 2131034226;
        public static int info_50 = 2131034227;
        public static int warning = 2131034929;
        public static int warning_50 = 2131034930;
        public static int success = 2131034912;
        public static int success_50 = 2131034913;

        // Loan/action dialog colors
        public static int accent_blue = 2131034139;
        public static int dialog_bg = 2131034207;
        public static int dialog_scrim = 2131034208;
        public static int dialog_text = 2131034209;

        // Carousel promo gradient colors
        public static int promo_blue = 2131034900;
        public static int promo_orange = 2131034901;
        public static int promo_purple = 2131034903;
        public static int promo_pink = 2131034902;

        // Elevated surface
        public static int surface_elevated = 2131034915;

        // Card hierarchy
        public static int primary_50 = 2131034888;
        public static int accent_light = 2131034141;
        public static int primary_light = 2131034892;
        public static int error_50 = 2131034217;
        public static int green_500 = 2131034222;
        public static int amber_500 = 2131034144;
        public static int shadow = 2131034911;

        private color() {}
    }

    public static final class drawable {
        public static int nodi_logo = 2131165396;
        public static int nodi_wordmark = 2131165397;
        public static int carousel_gradient_overlay = 2131165313;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623939;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;

        private mipmap() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {}
    }

    public static final class xml {
        public static int network_security_config = 2131951619;
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;

        private xml() {}
    }
}
