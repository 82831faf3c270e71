/*
 * Wires the object graph for this subcomponent. The constructor keeps four modules and calls
 * initialize, which builds every provider and factory in dependency order and finally collects 25
 * factories into a map keyed by class. Providers wrapped with DoubleCheck hand out one shared
 * instance, while the plain factories, constructor references and lambdas are not scoped here. The
 * typed view-model provider fields are all derived from that single map, so it is the one place
 * where a class is paired with its factory.
 */
package app.payment;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

import javax.inject.Provider;

public final class BnplSubcomponentImpl implements BnplSubcomponent {
    /**
     * Scoped with DoubleCheck in initialize, so every consumer that calls get receives the same
     * CardsRepository instance; it is passed to most of the factories built there.
     */
    public Provider<CardsRepository> cardsRepositoryProvider;
    public Provider<SslConfig> sslConfigProvider;
    public Provider<LazyNetworkModule> lazyNetworkModuleProvider;
    public WalletFactory walletFactory;
    public CardLogoFactory cardLogoFactory;
    /**
     * Also DoubleCheck-scoped: the single ResultCallback handed to many factories and read by the
     * lambda that creates SessionIdGenerator.
     */
    public Provider<ResultCallback> resultCallbackProvider;
    public SPayInteractorFactory sPayInteractorFactory;
    public OrderInteractorFactory orderInteractorFactory;
    public CardSelectionFactory cardSelectionFactory;
    public SessionInteractorFactory sessionInteractorFactory;
    public PaymentInteractorFactory paymentInteractorFactory;
    public ScenarioFactory scenarioFactory;
    /**
     * Set to the TokenInteractor constructor reference, so each get creates a fresh
     * TokenInteractor with no arguments.
     */
    public Provider<TokenInteractor> sPayReducerFactory;
    public PaymentCardPairFactory paymentCardPairFactory;
    public DataStoreReaderFactory dataStoreReaderFactory;
    public OrderFactory orderFactory;
    public SdkInitFactory sdkInitFactory;
    public HelperContextFactory helperContextFactory;
    public TransactionFactory transactionFactory;
    public Provider<SdkInitiatorRegistry> sdkInitiatorRegistryProvider;
    /**
     * Set to CacheManager::new, so each get yields a new CacheManager; sdkComponentHelper and
     * sPayRepositoryFactory both receive this provider but do not share one cache through it.
     */
    public Provider<CacheManager> viewModelMapFactory;
    public SpayServiceFactory sdkComponentHelper;
    public SessionControllerFactory sessionControllerFactory;
    public PaymentSheetFactory paymentSheetFactory;
    public ScreenViewModelFactory screenViewModelFactory;
    public ProcessFactory processFactory;
    public CardPickerFactory cardPickerFactory;
    public StatusScreenFactory statusScreenFactory;
    public PinControllerFactory pinControllerFactory;
    public OtpControllerFactory otpControllerFactory;
    public NotificationControllerFactory notificationControllerFactory;
    public BalanceControllerFactory balanceControllerFactory;
    public ListFactory listFactory;
    public ServiceFactory serviceFactory;
    public SPayRepositoryFactory sPayRepositoryFactory;
    public RepositoryFactory2 scenarioViewModelFactory;
    public ViewModelFactory viewModelFactory;
    public PaymentCardFactory paymentCardFactory;
    public NetworkRepositoryFactory fraudReviewViewModelFactory;
    public GraphCoordinatorFactory graphCoordinatorFactory;
    public OtpScreenFactory otpScreenFactory;
    public UserControllerFactory userControllerFactory;
    public ComponentBundleFactory componentBundleFactory;
    public SessionFactory sessionFactory;
    public ReceiptScreenFactory receiptScreenFactory;
    public ProfileScreenFactory profileScreenFactory;
    /**
     * Maps a class to its factory and is built at the end of initialize; all the ViewModelFactory2
     * providers below are produced from it.
     */
    public MapProviderFactory viewModelMap;
    /**
     * Each of these typed providers comes from ViewModelProviderUtil given the same viewModelMap,
     * differing only in its declared type argument.
     */
    public Provider<ViewModelFactory2<Object>> anyViewModel;
    public Provider<ViewModelFactory2<SPayRepository>> sPayRepositoryProvider;
    public Provider<ViewModelFactory2<PaymentFlow>> bonusViewModelProvider;
    public Provider<ViewModelFactory2<PaymentViewModel>> paymentViewModelProvider;
    public Provider<ViewModelFactory2<OtpViewModel>> otpViewModelProvider;
    public Provider<ViewModelFactory2<NotificationViewModel>> notificationViewModelProvider;
    public Provider<ViewModelFactory2<PaymentService>> serviceViewModelProvider;
    public Provider<ViewModelFactory2<CardPickerViewModel>> pinViewModelProvider;
    public Provider<ViewModelFactory2<CardListViewModel>> cardListViewModelProvider;
    public Provider<ViewModelFactory2<ScreenViewModel>> screenViewModelProvider;
    public Provider<ViewModelFactory2<OrderScreenViewModel>> orderScreenViewModelProvider;
    public Provider<ViewModelFactory2<FeatureViewModel>> featureViewModelProvider;
    public Provider<ViewModelFactory2<ProfileScreenViewModel>> profileViewModelProvider;
    public Provider<ViewModelFactory2<SPayViewModel>> sPayViewModelProvider;
    public Provider<ViewModelFactory2<ScenarioViewModel>> scenarioViewModelProvider;
    public Provider<ViewModelFactory2<CardInfoViewModel>> cardInfoViewModelProvider;
    public Provider<ViewModelFactory2<UserProfileViewModel>> userProfileViewModelProvider;
    public Provider<ViewModelFactory2<FraudReviewViewModel>> fraudReviewViewModelProvider;
    public Provider<ViewModelFactory2<GraphCoordinator>> graphViewModelProvider;
    public Provider<ViewModelFactory2<OtpScreenViewModel>> otpScreenViewModelProvider;
    public Provider<ViewModelFactory2<FraudDenyViewModel>> fraudDenyViewModelProvider;
    public Provider<ViewModelFactory2<ComponentBundle>> componentBundleViewModelProvider;
    public Provider<ViewModelFactory2<SessionViewModel>> sessionViewModelProvider;
    public Provider<ViewModelFactory2<ReceiptScreenViewModel>> receiptViewModelProvider;
    /**
     * Supplies the shared providers read throughout initialize, such as dataStoreProvider,
     * metricFacadeFactory and processParameterRegistryProvider.
     */
    public final DaggerModule daggerModule;
    public final IdentityModule identityModule;
    public final ViewModule viewModule;
    public final PaymentAppModule paymentAppModule;

    /**
     * appModule, baseModule, networkModule, sdkModule and storageModule are used only while
     * initialize runs and are not kept as fields.
     */
    public BnplSubcomponentImpl(DaggerModule daggerModule, PaymentAppModule paymentAppModule, AppModule appModule, IdentityModule identityModule, ViewModule viewModule, BaseModule baseModule, NetworkModule networkModule, SdkModule sdkModule, StorageModule storageModule) {
        this.daggerModule = daggerModule;
        this.identityModule = identityModule;
        this.viewModule = viewModule;
        this.paymentAppModule = paymentAppModule;
        // Must stay after the assignment of daggerModule, because initialize reads
        // this.daggerModule, which would otherwise still be null.
        initialize(paymentAppModule, appModule, identityModule, viewModule, baseModule, networkModule, sdkModule, storageModule);
    }

    /**
     * Statements run in dependency order: each factory captures the provider references it is
     * given at construction, so a field must be assigned before any line that passes it on, or the
     * consumer would hold null.
     */
    public final void initialize(PaymentAppModule paymentAppModule, AppModule appModule, IdentityModule identityModule, ViewModule viewModule, BaseModule baseModule, NetworkModule networkModule, SdkModule sdkModule, StorageModule storageModule) {
        // DoubleCheck.provider memoizes the wrapped factory: the first get creates the instance
        // and later calls return that same object.
        this.cardsRepositoryProvider = DoubleCheck.provider(new CardsRepositoryFactory(appModule));
        // Built from sdkModule and the shared sdkConfigStoreProvider; being scoped, one object
        // serves both the Retrofit provider on the next line and sdkComponentHelper.
        this.sslConfigProvider = DoubleCheck.provider(new SdkConfigRepositoryFactory(sdkModule, this.daggerModule.sdkConfigStoreProvider));
        // Needs sslConfigProvider from the line above, which is why that provider is created
        // first.
        this.lazyNetworkModuleProvider = DoubleCheck.provider(new RetrofitFactory(networkModule, this.sslConfigProvider, this.daggerModule.okHttpClientBuilderProvider, this.daggerModule.processParameterRegistryProvider));
        // Passed into the API service provider on the next line, so it has to exist before that is
        // built.
        this.walletFactory = new WalletFactory(viewModule);
        // Kept only as a local; it reaches the rest of the graph solely through cardLogoFactory.
        Provider apiModuleProvider = DoubleCheck.provider(new PaymentApiServiceFactory(appModule, this.daggerModule.contextFactory, this.lazyNetworkModuleProvider, this.walletFactory));
        // cardLogoFactory is not scoped here and is passed to many of the factories that follow.
        this.cardLogoFactory = new CardLogoFactory(appModule, apiModuleProvider, this.daggerModule.dataStoreProvider, this.daggerModule.processParameterRegistryProvider, this.daggerModule.metricFacadeFactory, this.daggerModule.logoConfigFactory);
        // Built before the interactor factories because each of them takes this scoped
        // ResultCallback provider.
        this.resultCallbackProvider = DoubleCheck.provider(new SPayReducerFactory(appModule, this.cardsRepositoryProvider, this.daggerModule.dataStoreProvider, this.daggerModule.metricFacadeFactory));
        // sPayInteractorFactory and orderInteractorFactory receive identical arguments and differ
        // only in the factory class.
        this.sPayInteractorFactory = new SPayInteractorFactory(appModule, this.cardLogoFactory, this.daggerModule.interactorConfigFactory, this.resultCallbackProvider, this.daggerModule.dataStoreProvider, this.daggerModule.processParameterRegistryProvider, this.daggerModule.sdkConfigStoreProvider);
        this.orderInteractorFactory = new OrderInteractorFactory(appModule, this.cardLogoFactory, this.daggerModule.interactorConfigFactory, this.resultCallbackProvider, this.daggerModule.dataStoreProvider, this.daggerModule.processParameterRegistryProvider, this.daggerModule.sdkConfigStoreProvider);
        // One CardCacheFactory object is passed to both cardSelectionFactory and scenarioFactory.
        CardCacheFactory cardCacheFactory = new CardCacheFactory(appModule, this.cardsRepositoryProvider);
        this.cardSelectionFactory = new CardSelectionFactory(appModule, this.cardLogoFactory, this.resultCallbackProvider, cardCacheFactory);
        this.sessionInteractorFactory = new SessionInteractorFactory(appModule, this.cardLogoFactory, this.resultCallbackProvider);
        this.paymentInteractorFactory = new PaymentInteractorFactory(appModule, this.cardLogoFactory, this.resultCallbackProvider, this.daggerModule.processParameterRegistryProvider);
        this.scenarioFactory = new ScenarioFactory(appModule, this.cardLogoFactory, this.resultCallbackProvider, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.daggerModule.processParameterRegistryProvider, cardCacheFactory);
        this.sPayReducerFactory = TokenInteractor::new;
        this.paymentCardPairFactory = new PaymentCardPairFactory(appModule, this.daggerModule.accountSourceFactory, this.daggerModule.dataStoreProvider);
        // Like paymentCardPairFactory above, this takes only appModule and providers from
        // daggerModule, so it depends on no earlier factory of this subcomponent.
        this.dataStoreReaderFactory = new DataStoreReaderFactory(appModule, this.daggerModule.dataStoreProvider);
        this.orderFactory = new OrderFactory(appModule, this.cardLogoFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider);
        this.sdkInitFactory = new SdkInitFactory(appModule, this.cardLogoFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.daggerModule.contextFactory);
        // Used only as an input to transactionFactory.
        ContentFactory contentFactory = new ContentFactory(this.cardLogoFactory, this.daggerModule.dataStoreProvider);
        this.helperContextFactory = new HelperContextFactory(appModule, this.daggerModule.processParameterRegistryProvider, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.daggerModule.sdkConfigStoreProvider);
        // Depends on orderFactory, sdkInitFactory and helperContextFactory, all of which must
        // already be assigned at this point.
        this.transactionFactory = new TransactionFactory(this.orderFactory, this.sdkInitFactory, contentFactory, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.helperContextFactory);
        // Scoped, so every consumer shares one SdkInitiatorRegistry, built from baseModule and the
        // shared ResultCallback.
        this.sdkInitiatorRegistryProvider = DoubleCheck.provider(new SdkInitiatorFactory(baseModule, this.resultCallbackProvider));
        // paymentTokenFactory, cardListFactory and cardLogoMapperFactory are locals consumed only
        // by sdkComponentHelper.
        PaymentTokenFactory paymentTokenFactory = new PaymentTokenFactory(appModule, this.cardLogoFactory, this.resultCallbackProvider, this.daggerModule.bnplFeatureStateProvider, this.daggerModule.tokenStorageProvider);
        CardListFactory cardListFactory = new CardListFactory(appModule, this.cardLogoFactory, this.resultCallbackProvider);
        CardLogoMapperFactory cardLogoMapperFactory = new CardLogoMapperFactory(this.cardLogoFactory);
        this.viewModelMapFactory = CacheManager::new;
        // The lambda reads resultCallbackProvider at each get, so every SessionIdGenerator it
        // builds is given the same scoped ResultCallback.
        Provider<SessionIdGenerator> uiPresenterFactory = () -> new SessionIdGenerator(this.resultCallbackProvider.get());
        // Takes 25 inputs, gathering most of what was built above, so it has to come after all of
        // them; it is registered in viewModelMap under spay.sdk.SdkPaymentHandler.
        this.sdkComponentHelper = new SpayServiceFactory(this.cardsRepositoryProvider, this.daggerModule.dataStoreProvider, this.sPayInteractorFactory, this.orderInteractorFactory, this.cardSelectionFactory, this.sessionInteractorFactory, this.paymentInteractorFactory, this.scenarioFactory, this.sPayReducerFactory, this.paymentCardPairFactory, this.dataStoreReaderFactory, this.transactionFactory, this.daggerModule.processParameterRegistryProvider, this.sdkInitiatorRegistryProvider, this.resultCallbackProvider, paymentTokenFactory, cardListFactory, this.daggerModule.bnplFeatureStateProvider, cardLogoMapperFactory, this.daggerModule.sdkConfigStoreProvider, this.viewModelMapFactory, this.daggerModule.metricFacadeFactory, this.sslConfigProvider, this.lazyNetworkModuleProvider, uiPresenterFactory);
        // Registered under OrderScreenViewModel in viewModelMap; keys there are paired with
        // factories by that map alone, not by field names.
        this.sessionControllerFactory = new SessionControllerFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.cardsRepositoryProvider);
        // The same NetworkDataStoreBundleFactory feeds both paymentSheetFactory and
        // screenViewModelFactory.
        NetworkDataStoreBundleFactory actionFactory = new NetworkDataStoreBundleFactory(this.lazyNetworkModuleProvider, this.daggerModule.dataStoreProvider);
        this.paymentSheetFactory = new PaymentSheetFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.resultCallbackProvider, this.daggerModule.processParameterRegistryProvider, actionFactory);
        this.screenViewModelFactory = new ScreenViewModelFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.resultCallbackProvider, this.daggerModule.processParameterRegistryProvider, this.daggerModule.bnplFeatureStateProvider, actionFactory);
        // Scoped, so processFactory and checkoutSessionFactory, which both receive it, share one
        // instance.
        Provider storageUseCaseProvider = DoubleCheck.provider(new StorageUseCase_Factory(storageModule, this.cardsRepositoryProvider, this.daggerModule.processParameterRegistryProvider));
        // Needs helperContextFactory and the scoped storageUseCaseProvider, so both must be
        // assigned before this line; it is registered under PaymentFlow.
        this.processFactory = new ProcessFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.daggerModule.processParameterRegistryProvider, this.cardsRepositoryProvider, this.resultCallbackProvider, this.daggerModule.bnplFeatureStateProvider, this.helperContextFactory, this.daggerModule.sdkConfigStoreProvider, storageUseCaseProvider);
        this.cardPickerFactory = new CardPickerFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.resultCallbackProvider);
        this.statusScreenFactory = new StatusScreenFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.daggerModule.sdkConfigStoreProvider, this.cardsRepositoryProvider);
        this.pinControllerFactory = new PinControllerFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.resultCallbackProvider);
        this.otpControllerFactory = new OtpControllerFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.cardsRepositoryProvider);
        this.notificationControllerFactory = new NotificationControllerFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.daggerModule.sdkConfigStoreProvider);
        this.balanceControllerFactory = new BalanceControllerFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.resultCallbackProvider, this.daggerModule.processParameterRegistryProvider);
        // consentFactory is used only by listFactory, which is registered under LogViewModel.
        ConsentFactory consentFactory = new ConsentFactory(viewModule, this.daggerModule.contextFactory);
        this.listFactory = new ListFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.cardsRepositoryProvider, consentFactory);
        // serviceHelperFactory is used only by serviceFactory on the next line.
        ServiceHelperFactory serviceHelperFactory = new ServiceHelperFactory(this.daggerModule.dataStoreProvider);
        this.serviceFactory = new ServiceFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, serviceHelperFactory, this.resultCallbackProvider);
        // Not wrapped in DoubleCheck here; handed to sPayRepositoryFactory and to seven screen
        // factories below.
        PaymentSessionFactory paymentSessionFactory = new PaymentSessionFactory(paymentAppModule, this.daggerModule.dataStoreProvider, this.cardsRepositoryProvider, this.daggerModule.processParameterRegistryProvider, this.daggerModule.bnplFeatureStateProvider);
        ContentPaymentApiFactory networkFactory = new ContentPaymentApiFactory(this.cardLogoFactory);
        // Combines orderFactory, sdkInitFactory and the scoped storageUseCaseProvider with
        // networkFactory; used only by sPayRepositoryFactory.
        HandlerFactory checkoutSessionFactory = new HandlerFactory(this.orderFactory, this.sdkInitFactory, this.resultCallbackProvider, this.daggerModule.dataStoreProvider, networkFactory, this.daggerModule.processParameterRegistryProvider, storageUseCaseProvider, this.cardsRepositoryProvider);
        // The only use of identityModule inside initialize; it feeds userRepositoryFactory.
        SdkCallbackFactory sdkCallbackFactory = new SdkCallbackFactory(identityModule);
        UserRepositoryFactory userRepositoryFactory = new UserRepositoryFactory(this.daggerModule.dataStoreProvider, this.daggerModule.metricFacadeFactory, this.sdkInitiatorRegistryProvider, this.daggerModule.bnplFeatureStateProvider, sdkCallbackFactory, this.resultCallbackProvider, this.daggerModule.sdkConfigStoreProvider);
        RepositoryFactory repositoryFactory = new RepositoryFactory(this.daggerModule.bnplFeatureStateProvider, this.daggerModule.metricFacadeFactory);
        // cardRepositoryFactory is shared by sPayRepositoryFactory and scenarioViewModelFactory.
        CardRepositoryFactory cardRepositoryFactory = new CardRepositoryFactory(this.cardLogoFactory, this.resultCallbackProvider);
        PinFactory pinFactory = new PinFactory(viewModule, this.daggerModule.contextFactory);
        // Collects 14 inputs built above, among them the locals checkoutSessionFactory,
        // userRepositoryFactory, repositoryFactory and pinFactory, which nothing else receives.
        this.sPayRepositoryFactory = new SPayRepositoryFactory(this.cardsRepositoryProvider, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.daggerModule.metricFacadeFactory, paymentSessionFactory, this.daggerModule.bnplFeatureStateProvider, checkoutSessionFactory, userRepositoryFactory, repositoryFactory, cardRepositoryFactory, this.viewModelMapFactory, pinFactory, this.paymentCardPairFactory, this.daggerModule.processParameterRegistryProvider);
        ScenarioStepFactory scenarioStepFactory = new ScenarioStepFactory(this.cardLogoFactory, this.resultCallbackProvider);
        // ScenarioStore::new supplies a new ScenarioStore on each get.
        this.scenarioViewModelFactory = new RepositoryFactory2(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.cardsRepositoryProvider, scenarioStepFactory, cardRepositoryFactory, ScenarioStore::new);
        // Each get builds a new FlowRunner around the object from cardLogoFactory, cast to
        // WrappedPaymentApi.
        Provider<FlowRunner> networkRepositoryFactory = () -> new FlowRunner((WrappedPaymentApi) this.cardLogoFactory.get());
        // Receives the FlowRunner lambda and the token storage provider and is registered under
        // UserProfileViewModel.
        this.viewModelFactory = new ViewModelFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.cardsRepositoryProvider, this.daggerModule.bnplFeatureStateProvider, networkRepositoryFactory, this.daggerModule.tokenStorageProvider);
        this.paymentCardFactory = new PaymentCardFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.cardsRepositoryProvider);
        // This and the next six factories all take paymentSessionFactory right after the metric
        // facade and data store providers.
        this.fraudReviewViewModelFactory = new NetworkRepositoryFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, paymentSessionFactory, this.resultCallbackProvider, this.cardsRepositoryProvider);
        this.graphCoordinatorFactory = new GraphCoordinatorFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, paymentSessionFactory, this.resultCallbackProvider, this.cardsRepositoryProvider, this.daggerModule.processParameterRegistryProvider, this.daggerModule.bnplFeatureStateProvider);
        this.otpScreenFactory = new OtpScreenFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, paymentSessionFactory, this.resultCallbackProvider, this.cardsRepositoryProvider);
        this.userControllerFactory = new UserControllerFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, paymentSessionFactory, this.resultCallbackProvider, this.cardsRepositoryProvider);
        this.componentBundleFactory = new ComponentBundleFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, paymentSessionFactory, this.resultCallbackProvider, this.cardsRepositoryProvider);
        this.sessionFactory = new SessionFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, paymentSessionFactory, this.resultCallbackProvider, this.cardsRepositoryProvider, this.helperContextFactory);
        this.receiptScreenFactory = new ReceiptScreenFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, paymentSessionFactory, this.resultCallbackProvider, this.cardsRepositoryProvider, this.helperContextFactory, this.daggerModule.sdkConfigStoreProvider, this.daggerModule.processParameterRegistryProvider);
        // The last map value created, so the map can be assembled on the next line.
        this.profileScreenFactory = new ProfileScreenFactory(this.daggerModule.metricFacadeFactory, this.daggerModule.dataStoreProvider, this.resultCallbackProvider, this.helperContextFactory, this.daggerModule.processParameterRegistryProvider, this.cardsRepositoryProvider, this.daggerModule.sdkConfigStoreProvider);
        // The builder size of 25 equals the number of put calls; keep the two in step when adding
        // a key.
        this.viewModelMap = MapProviderFactory.builder(25).put(spay.sdk.SdkPaymentHandler.class, this.sdkComponentHelper).put(OrderScreenViewModel.class, this.sessionControllerFactory).put(CardListViewModel.class, this.paymentSheetFactory).put(ScreenViewModel.class, this.screenViewModelFactory).put(PaymentFlow.class, this.processFactory).put(CardPickerViewModel.class, this.cardPickerFactory).put(SPayViewModel.class, this.statusScreenFactory).put(FeatureViewModel.class, this.pinControllerFactory).put(OtpViewModel.class, this.otpControllerFactory).put(NotificationViewModel.class, this.notificationControllerFactory).put(PaymentViewModel.class, this.balanceControllerFactory).put(LogViewModel.class, this.listFactory).put(PaymentService.class, this.serviceFactory).put(SPayRepository.class, this.sPayRepositoryFactory).put(ScenarioViewModel.class, this.scenarioViewModelFactory).put(UserProfileViewModel.class, this.viewModelFactory).put(CardInfoViewModel.class, this.paymentCardFactory).put(FraudReviewViewModel.class, this.fraudReviewViewModelFactory).put(GraphCoordinator.class, this.graphCoordinatorFactory).put(OtpScreenViewModel.class, this.otpScreenFactory).put(FraudDenyViewModel.class, this.userControllerFactory).put(ComponentBundle.class, this.componentBundleFactory).put(SessionViewModel.class, this.sessionFactory).put(ReceiptScreenViewModel.class, this.receiptScreenFactory).put(ProfileScreenViewModel.class, this.profileScreenFactory).build();
        // Every typed provider from here down receives the same viewModelMap.
        this.anyViewModel = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.sPayRepositoryProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.bonusViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.paymentViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.otpViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.notificationViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.serviceViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.pinViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.cardListViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.screenViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.orderScreenViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.featureViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.profileViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.sPayViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.scenarioViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.cardInfoViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.userProfileViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.fraudReviewViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.graphViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.otpScreenViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.fraudDenyViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.componentBundleViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.sessionViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        this.receiptViewModelProvider = ViewModelProviderUtil.viewModelProvider(this.viewModelMap);
        // The resulting provider is not retained.
        DoubleCheck.provider(new ViewModelMapFactory<>(this.viewModelMap));
    }
}
