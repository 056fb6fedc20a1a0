/*
 * Assembles the app's dependency graph with Dagger and Hilt: one singleton component built from an
 * ApplicationContextModule, plus child components for retained activity state, activities,
 * fragments, views, view models and services, each holding references to its parents. Singleton
 * objects sit in memoizing providers whose get() switches on an integer id, so nothing is built
 * until first asked for. View models are looked up by class-name keys and built fresh on each
 * request from singleton dependencies. Callers build the singleton first, then a retained
 * component, then an activity, before fragment, view or view-model components can exist.
 */
package ru.galranix.specialist;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.galranix.specialist.capture.LocationProvider;
import ru.galranix.specialist.data.auth.PasswordVault;
import ru.galranix.specialist.data.auth.TokenStore;
import ru.galranix.specialist.data.dictation.SpeechRecorder;
import ru.galranix.specialist.data.local.AppDatabase;
import ru.galranix.specialist.data.local.FormDao;
import ru.galranix.specialist.data.local.OutboxDao;
import ru.galranix.specialist.data.local.RequestDao;
import ru.galranix.specialist.data.push.DeepLinkBus;
import ru.galranix.specialist.data.push.PushTokenManager;
import ru.galranix.specialist.data.push.TvMessagingService;
import ru.galranix.specialist.data.push.TvMessagingService_MembersInjector;
import ru.galranix.specialist.data.remote.ApiService;
import ru.galranix.specialist.data.remote.AuthInterceptor;
import ru.galranix.specialist.data.remote.RefreshApi;
import ru.galranix.specialist.data.remote.TokenAuthenticator;
import ru.galranix.specialist.data.repository.AccessRepository;
import ru.galranix.specialist.data.repository.AuthRepository;
import ru.galranix.specialist.data.repository.ChatRepository;
import ru.galranix.specialist.data.repository.ExpenseRepository;
import ru.galranix.specialist.data.repository.FaultCodeRepository;
import ru.galranix.specialist.data.repository.FormRepository;
import ru.galranix.specialist.data.repository.MediaRepository;
import ru.galranix.specialist.data.repository.MessagesRepository;
import ru.galranix.specialist.data.repository.RequestRepository;
import ru.galranix.specialist.data.repository.SpecialistRepository;
import ru.galranix.specialist.data.sync.OutboxWorker;
import ru.galranix.specialist.data.sync.OutboxWorker_AssistedFactory;
import ru.galranix.specialist.data.sync.SyncManager;
import ru.galranix.specialist.data.update.UpdateRepository;
import ru.galranix.specialist.di.AppModule_LocationProviderFactory;
import ru.galranix.specialist.di.AppModule_SpeechRecorderFactory;
import ru.galranix.specialist.di.DatabaseModule_DatabaseFactory;
import ru.galranix.specialist.di.DatabaseModule_FormDaoFactory;
import ru.galranix.specialist.di.DatabaseModule_OutboxDaoFactory;
import ru.galranix.specialist.di.DatabaseModule_RequestDaoFactory;
import ru.galranix.specialist.di.NetworkModule_ApiServiceFactory;
import ru.galranix.specialist.di.NetworkModule_GsonFactory;
import ru.galranix.specialist.di.NetworkModule_LoggingFactory;
import ru.galranix.specialist.di.NetworkModule_MainClientFactory;
import ru.galranix.specialist.di.NetworkModule_MainRetrofitFactory;
import ru.galranix.specialist.di.NetworkModule_RefreshApiFactory;
import ru.galranix.specialist.di.NetworkModule_RefreshClientFactory;
import ru.galranix.specialist.di.NetworkModule_RefreshRetrofitFactory;
import ru.galranix.specialist.di.NetworkModule_UpdatesClientFactory;
import ru.galranix.specialist.ui.act.TechActViewModel;
import ru.galranix.specialist.ui.act.TechActViewModel_HiltModules;
import ru.galranix.specialist.ui.capture.CaptureViewModel;
import ru.galranix.specialist.ui.capture.CaptureViewModel_HiltModules;
import ru.galranix.specialist.ui.chat.ChatViewModel;
import ru.galranix.specialist.ui.chat.ChatViewModel_HiltModules;
import ru.galranix.specialist.ui.components.AccessViewModel;
import ru.galranix.specialist.ui.components.AccessViewModel_HiltModules;
import ru.galranix.specialist.ui.components.FormLockViewModel;
import ru.galranix.specialist.ui.components.FormLockViewModel_HiltModules;
import ru.galranix.specialist.ui.dictation.DictationViewModel;
import ru.galranix.specialist.ui.dictation.DictationViewModel_HiltModules;
import ru.galranix.specialist.ui.documents.DocumentsViewModel;
import ru.galranix.specialist.ui.documents.DocumentsViewModel_HiltModules;
import ru.galranix.specialist.ui.expenses.ExpensesViewModel;
import ru.galranix.specialist.ui.expenses.ExpensesViewModel_HiltModules;
import ru.galranix.specialist.ui.finance.FinanceViewModel;
import ru.galranix.specialist.ui.finance.FinanceViewModel_HiltModules;
import ru.galranix.specialist.ui.home.HomeViewModel;
import ru.galranix.specialist.ui.home.HomeViewModel_HiltModules;
import ru.galranix.specialist.ui.investigation.InvestigationViewModel;
import ru.galranix.specialist.ui.investigation.InvestigationViewModel_HiltModules;
import ru.galranix.specialist.ui.location.LocationViewModel;
import ru.galranix.specialist.ui.location.LocationViewModel_HiltModules;
import ru.galranix.specialist.ui.login.ForgotPasswordViewModel;
import ru.galranix.specialist.ui.login.ForgotPasswordViewModel_HiltModules;
import ru.galranix.specialist.ui.login.LoginViewModel;
import ru.galranix.specialist.ui.login.LoginViewModel_HiltModules;
import ru.galranix.specialist.ui.login.ResetPasswordViewModel;
import ru.galranix.specialist.ui.login.ResetPasswordViewModel_HiltModules;
import ru.galranix.specialist.ui.messages.MessagesViewModel;
import ru.galranix.specialist.ui.messages.MessagesViewModel_HiltModules;
import ru.galranix.specialist.ui.myrequests.MyRequestsViewModel;
import ru.galranix.specialist.ui.myrequests.MyRequestsViewModel_HiltModules;
import ru.galranix.specialist.ui.nav.AppViewModel;
import ru.galranix.specialist.ui.nav.AppViewModel_HiltModules;
import ru.galranix.specialist.ui.onboarding.OnboardingViewModel;
import ru.galranix.specialist.ui.onboarding.OnboardingViewModel_HiltModules;
import ru.galranix.specialist.ui.pdf.PdfViewerViewModel;
import ru.galranix.specialist.ui.pdf.PdfViewerViewModel_HiltModules;
import ru.galranix.specialist.ui.poa.PoaViewModel;
import ru.galranix.specialist.ui.poa.PoaViewModel_HiltModules;
import ru.galranix.specialist.ui.pool.PoolViewModel;
import ru.galranix.specialist.ui.pool.PoolViewModel_HiltModules;
import ru.galranix.specialist.ui.profile.ProfileViewModel;
import ru.galranix.specialist.ui.profile.ProfileViewModel_HiltModules;
import ru.galranix.specialist.ui.referrals.ReferralsViewModel;
import ru.galranix.specialist.ui.referrals.ReferralsViewModel_HiltModules;
import ru.galranix.specialist.ui.register.RegisterViewModel;
import ru.galranix.specialist.ui.register.RegisterViewModel_HiltModules;
import ru.galranix.specialist.ui.request.RequestDetailViewModel;
import ru.galranix.specialist.ui.request.RequestDetailViewModel_HiltModules;
import ru.galranix.specialist.ui.update.AppUpdateViewModel;
import ru.galranix.specialist.ui.update.AppUpdateViewModel_HiltModules;
import ru.galranix.specialist.ui.vu25.Vu25ViewModel;
import ru.galranix.specialist.ui.vu25.Vu25ViewModel_HiltModules;
import ru.galranix.specialist.util.ConnectivityObserver;

/**
 * Entry point for the whole graph. The private constructor leaves builder() as the only way in,
 * and every other component is reached through the singleton component that the builder returns.
 */
public final class DaggerGalraNixApp_HiltComponents_SingletonC {
  private DaggerGalraNixApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new, empty builder on each call; the builder is only usable once its one required
   * module has been set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single module the singleton graph needs. Setting it twice keeps the last value.
   * Each build() call creates a new SingletonCImpl, so two calls on one builder yield two
   * independent graphs, each with its own TokenStore, database and clients.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Fluent setter; returning this lets the caller chain straight into build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException for a null module, so build() never sees a null
      // that was passed in explicitly.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * The returned component is typed as the interface, so callers reach child builders and
     * injection methods only through the overrides on SingletonCImpl.
     */
    public GalraNixApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called; this is the only precondition of build().
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the component that survives configuration changes of one activity. It carries the
   * singleton reference, so every retained component sees the same app-wide objects while owning
   * its own lifecycle.
   */
  private static final class ActivityRetainedCBuilder implements GalraNixApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Null is rejected immediately with NullPointerException rather than at build time.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public GalraNixApp_HiltComponents.ActivityRetainedC build() {
      // A retained component cannot be built without a SavedStateHandleHolder; omitting the setter
      // throws IllegalStateException here.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds one activity component under a given retained component. Both parents are fixed when
   * the builder is made by ActivityRetainedCImpl.activityComponentBuilder(); the activity is the
   * only input the caller supplies.
   */
  private static final class ActivityCBuilder implements GalraNixApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    /**
     * The builder is private to this class, so the only way to get one with the right parents is
     * through the retained component.
     */
    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public GalraNixApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Fragment components keep links to the singleton, retained and activity components, so a
   * fragment resolves view-model factories through its hosting activity and can start views that
   * know all three ancestors.
   */
  private static final class FragmentCBuilder implements GalraNixApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException when no fragment was set; a null fragment was already refused
     * by the setter.
     */
    @Override
    public GalraNixApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds a component for a view inside a fragment. It needs all four ancestors, which is why it
   * can only be obtained from FragmentCImpl.viewWithFragmentComponentBuilder().
   */
  private static final class ViewWithFragmentCBuilder implements GalraNixApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GalraNixApp_HiltComponents.ViewWithFragmentC build() {
      // Same rule as the other builders: the view is required, and its absence fails with
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Like the fragment-hosted view builder minus the fragment: a view component built here is tied
   * directly to an activity component.
   */
  private static final class ViewCBuilder implements GalraNixApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GalraNixApp_HiltComponents.ViewC build() {
      // Throws IllegalStateException when no view was set.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds the per-view-model component. It is tied to the singleton and retained components but
   * has no activity reference, so no view model built from it can reach an activity component.
   */
  private static final class ViewModelCBuilder implements GalraNixApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * The handle becomes the one every view model built from the resulting component receives.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public GalraNixApp_HiltComponents.ViewModelC build() {
      // Both inputs are checked, SavedStateHandle first. The setters may be called in either
      // order, but leaving out either one throws IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Service components hang directly off the singleton, with no activity or retained parent, so an
   * injected service only sees app-wide objects.
   */
  private static final class ServiceCBuilder implements GalraNixApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public GalraNixApp_HiltComponents.ServiceC build() {
      // Throws IllegalStateException when service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds its four ancestor references and declares no bindings of its own; anything resolved for
   * such a view comes from its parents.
   */
  private static final class ViewWithFragmentCImpl extends GalraNixApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component with no bindings of its own; its job is to route view-model factory
   * lookups to the activity and to start view components.
   */
  private static final class FragmentCImpl extends GalraNixApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the hosting activity, so a fragment sees the same 28 view-model keys as its
     * activity, and each call still gets a newly made factory with a new ViewModelCBuilder.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component along so the new view component's ancestor chain includes it.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Activity-hosted view component; it only stores its ancestors and provides nothing itself.
   */
  private static final class ViewCImpl extends GalraNixApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity component: injects MainActivity and supplies the view-model key set and factory
   * pieces that both the activity and its fragments use.
   */
  private static final class ActivityCImpl extends GalraNixApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Routes member injection through injectMainActivity2, which sets each injected field and
     * returns the same instance.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Pairs the key map with a new ViewModelCBuilder bound to this activity's retained component.
     * Nothing is cached, so every call rebuilds both the map and the builder. View models created
     * this way take their dependencies from singletonCImpl, not from this activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Maps each injectable view-model class, by its fully qualified name, to the Boolean from that
     * class's KeyModule. The map is sized for 28 entries and lists the same 28 classes as
     * getHiltViewModelMap in ViewModelCImpl; a class added to one list and not the other would be
     * known here but have no provider there, or the reverse. Because the keys are strings,
     * building the map does not load any view-model class.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(28).put(LazyClassKeyProvider.ru_galranix_specialist_ui_components_AccessViewModel, AccessViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_update_AppUpdateViewModel, AppUpdateViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_nav_AppViewModel, AppViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_capture_CaptureViewModel, CaptureViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_chat_ChatViewModel, ChatViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_dictation_DictationViewModel, DictationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_documents_DocumentsViewModel, DocumentsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_expenses_ExpensesViewModel, ExpensesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_finance_FinanceViewModel, FinanceViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_login_ForgotPasswordViewModel, ForgotPasswordViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_components_FormLockViewModel, FormLockViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_home_HomeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_investigation_InvestigationViewModel, InvestigationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_location_LocationViewModel, LocationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_login_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_messages_MessagesViewModel, MessagesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_myrequests_MyRequestsViewModel, MyRequestsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_onboarding_OnboardingViewModel, OnboardingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_pdf_PdfViewerViewModel, PdfViewerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_poa_PoaViewModel, PoaViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_pool_PoolViewModel, PoolViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_profile_ProfileViewModel, ProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_referrals_ReferralsViewModel, ReferralsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_register_RegisterViewModel, RegisterViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_request_RequestDetailViewModel, RequestDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_login_ResetPasswordViewModel, ResetPasswordViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_act_TechActViewModel, TechActViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.ru_galranix_specialist_ui_vu25_Vu25ViewModel, Vu25ViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Returns a fresh builder each call; the caller must set both SavedStateHandle and
     * ViewModelLifecycle before build().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Each call gives a new builder bound to this activity, so fragments added later still resolve
     * through the same ancestors.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Views built this way are tied to the activity with no fragment in their chain.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Both fields come from DoubleCheck providers, so MainActivity gets the same DeepLinkBus that
     * AppViewModel receives and the same PasswordVault that LoginViewModel and AuthRepository
     * receive. A recreated activity is handed those same objects again, not new ones.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectDeepLinkBus(instance, singletonCImpl.deepLinkBusProvider.get());
      MainActivity_MembersInjector.injectPasswordVault(instance, singletonCImpl.passwordVaultProvider.get());
      return instance;
    }

    /**
     * Holds the class-name keys used by getViewModelKeys. They are plain strings, so moving or
     * renaming a view-model class without updating its string here breaks the match between key
     * and class.
     */
    private static final class LazyClassKeyProvider {
      static String ru_galranix_specialist_ui_act_TechActViewModel = "ru.galranix.specialist.ui.act.TechActViewModel";

      static String ru_galranix_specialist_ui_finance_FinanceViewModel = "ru.galranix.specialist.ui.finance.FinanceViewModel";

      static String ru_galranix_specialist_ui_onboarding_OnboardingViewModel = "ru.galranix.specialist.ui.onboarding.OnboardingViewModel";

      static String ru_galranix_specialist_ui_referrals_ReferralsViewModel = "ru.galranix.specialist.ui.referrals.ReferralsViewModel";

      static String ru_galranix_specialist_ui_vu25_Vu25ViewModel = "ru.galranix.specialist.ui.vu25.Vu25ViewModel";

      static String ru_galranix_specialist_ui_dictation_DictationViewModel = "ru.galranix.specialist.ui.dictation.DictationViewModel";

      static String ru_galranix_specialist_ui_documents_DocumentsViewModel = "ru.galranix.specialist.ui.documents.DocumentsViewModel";

      static String ru_galranix_specialist_ui_profile_ProfileViewModel = "ru.galranix.specialist.ui.profile.ProfileViewModel";

      static String ru_galranix_specialist_ui_location_LocationViewModel = "ru.galranix.specialist.ui.location.LocationViewModel";

      static String ru_galranix_specialist_ui_components_AccessViewModel = "ru.galranix.specialist.ui.components.AccessViewModel";

      static String ru_galranix_specialist_ui_components_FormLockViewModel = "ru.galranix.specialist.ui.components.FormLockViewModel";

      static String ru_galranix_specialist_ui_myrequests_MyRequestsViewModel = "ru.galranix.specialist.ui.myrequests.MyRequestsViewModel";

      static String ru_galranix_specialist_ui_register_RegisterViewModel = "ru.galranix.specialist.ui.register.RegisterViewModel";

      static String ru_galranix_specialist_ui_pool_PoolViewModel = "ru.galranix.specialist.ui.pool.PoolViewModel";

      static String ru_galranix_specialist_ui_nav_AppViewModel = "ru.galranix.specialist.ui.nav.AppViewModel";

      static String ru_galranix_specialist_ui_update_AppUpdateViewModel = "ru.galranix.specialist.ui.update.AppUpdateViewModel";

      static String ru_galranix_specialist_ui_chat_ChatViewModel = "ru.galranix.specialist.ui.chat.ChatViewModel";

      static String ru_galranix_specialist_ui_pdf_PdfViewerViewModel = "ru.galranix.specialist.ui.pdf.PdfViewerViewModel";

      static String ru_galranix_specialist_ui_messages_MessagesViewModel = "ru.galranix.specialist.ui.messages.MessagesViewModel";

      static String ru_galranix_specialist_ui_poa_PoaViewModel = "ru.galranix.specialist.ui.poa.PoaViewModel";

      static String ru_galranix_specialist_ui_login_ResetPasswordViewModel = "ru.galranix.specialist.ui.login.ResetPasswordViewModel";

      static String ru_galranix_specialist_ui_expenses_ExpensesViewModel = "ru.galranix.specialist.ui.expenses.ExpensesViewModel";

      static String ru_galranix_specialist_ui_investigation_InvestigationViewModel = "ru.galranix.specialist.ui.investigation.InvestigationViewModel";

      static String ru_galranix_specialist_ui_capture_CaptureViewModel = "ru.galranix.specialist.ui.capture.CaptureViewModel";

      static String ru_galranix_specialist_ui_login_LoginViewModel = "ru.galranix.specialist.ui.login.LoginViewModel";

      static String ru_galranix_specialist_ui_home_HomeViewModel = "ru.galranix.specialist.ui.home.HomeViewModel";

      static String ru_galranix_specialist_ui_request_RequestDetailViewModel = "ru.galranix.specialist.ui.request.RequestDetailViewModel";

      static String ru_galranix_specialist_ui_login_ForgotPasswordViewModel = "ru.galranix.specialist.ui.login.ForgotPasswordViewModel";

      TechActViewModel ru_galranix_specialist_ui_act_TechActViewModel2;

      FinanceViewModel ru_galranix_specialist_ui_finance_FinanceViewModel2;

      OnboardingViewModel ru_galranix_specialist_ui_onboarding_OnboardingViewModel2;

      ReferralsViewModel ru_galranix_specialist_ui_referrals_ReferralsViewModel2;

      Vu25ViewModel ru_galranix_specialist_ui_vu25_Vu25ViewModel2;

      DictationViewModel ru_galranix_specialist_ui_dictation_DictationViewModel2;

      DocumentsViewModel ru_galranix_specialist_ui_documents_DocumentsViewModel2;

      ProfileViewModel ru_galranix_specialist_ui_profile_ProfileViewModel2;

      LocationViewModel ru_galranix_specialist_ui_location_LocationViewModel2;

      AccessViewModel ru_galranix_specialist_ui_components_AccessViewModel2;

      FormLockViewModel ru_galranix_specialist_ui_components_FormLockViewModel2;

      MyRequestsViewModel ru_galranix_specialist_ui_myrequests_MyRequestsViewModel2;

      RegisterViewModel ru_galranix_specialist_ui_register_RegisterViewModel2;

      PoolViewModel ru_galranix_specialist_ui_pool_PoolViewModel2;

      AppViewModel ru_galranix_specialist_ui_nav_AppViewModel2;

      AppUpdateViewModel ru_galranix_specialist_ui_update_AppUpdateViewModel2;

      ChatViewModel ru_galranix_specialist_ui_chat_ChatViewModel2;

      PdfViewerViewModel ru_galranix_specialist_ui_pdf_PdfViewerViewModel2;

      MessagesViewModel ru_galranix_specialist_ui_messages_MessagesViewModel2;

      PoaViewModel ru_galranix_specialist_ui_poa_PoaViewModel2;

      ResetPasswordViewModel ru_galranix_specialist_ui_login_ResetPasswordViewModel2;

      ExpensesViewModel ru_galranix_specialist_ui_expenses_ExpensesViewModel2;

      InvestigationViewModel ru_galranix_specialist_ui_investigation_InvestigationViewModel2;

      CaptureViewModel ru_galranix_specialist_ui_capture_CaptureViewModel2;

      LoginViewModel ru_galranix_specialist_ui_login_LoginViewModel2;

      HomeViewModel ru_galranix_specialist_ui_home_HomeViewModel2;

      RequestDetailViewModel ru_galranix_specialist_ui_request_RequestDetailViewModel2;

      ForgotPasswordViewModel ru_galranix_specialist_ui_login_ForgotPasswordViewModel2;
    }
  }

  /**
   * Service component; its only job in this code is to inject TvMessagingService with singletons.
   */
  private static final class ServiceCImpl extends GalraNixApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Delegates to injectTvMessagingService2, which fills each field and returns the same
     * instance.
     */
    @Override
    public void injectTvMessagingService(TvMessagingService tvMessagingService) {
      injectTvMessagingService2(tvMessagingService);
    }

    /**
     * All four dependencies are app-wide singletons, so the service shares its ChatRepository,
     * ExpenseRepository and MessagesRepository with view models such as RequestDetailViewModel,
     * and its PushTokenManager with AuthRepository and AppViewModel. The first injection can
     * trigger construction of ApiService and the whole main network chain.
     */
    private TvMessagingService injectTvMessagingService2(TvMessagingService instance) {
      TvMessagingService_MembersInjector.injectPushTokenManager(instance, singletonCImpl.pushTokenManagerProvider.get());
      TvMessagingService_MembersInjector.injectChatRepository(instance, singletonCImpl.chatRepositoryProvider.get());
      TvMessagingService_MembersInjector.injectExpenseRepository(instance, singletonCImpl.expenseRepositoryProvider.get());
      TvMessagingService_MembersInjector.injectMessagesRepository(instance, singletonCImpl.messagesRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * App-wide component. Each singleton binding is a field holding a memoizing provider; the
   * objects themselves are built on first get() by SwitchingProvider, which reads the other
   * provider fields at that moment. DAOs, the speech recorder and the worker factory are not
   * memoized and are produced per call.
   */
  private static final class SingletonCImpl extends GalraNixApp_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Shared by AuthInterceptor, TokenAuthenticator, several repositories and many view models;
     * DoubleCheck keeps it a single instance for the whole app.
     */
    private Provider<TokenStore> tokenStoreProvider;

    private Provider<AuthInterceptor> authInterceptorProvider;

    /**
     * Three OkHttpClient providers exist (refresh, main, updates). Each gives a distinct object,
     * and which one a binding gets depends on which field it reads, not on the type.
     */
    private Provider<OkHttpClient> refreshClientProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Retrofit> refreshRetrofitProvider;

    private Provider<RefreshApi> refreshApiProvider;

    private Provider<TokenAuthenticator> tokenAuthenticatorProvider;

    private Provider<OkHttpClient> mainClientProvider;

    private Provider<Retrofit> mainRetrofitProvider;

    private Provider<ApiService> apiServiceProvider;

    private Provider<AppDatabase> databaseProvider;

    private Provider<SyncManager> syncManagerProvider;

    private Provider<FormRepository> formRepositoryProvider;

    private Provider<OutboxWorker_AssistedFactory> outboxWorker_AssistedFactoryProvider;

    private Provider<DeepLinkBus> deepLinkBusProvider;

    private Provider<PasswordVault> passwordVaultProvider;

    private Provider<AccessRepository> accessRepositoryProvider;

    private Provider<OkHttpClient> updatesClientProvider;

    private Provider<UpdateRepository> updateRepositoryProvider;

    private Provider<PushTokenManager> pushTokenManagerProvider;

    private Provider<ChatRepository> chatRepositoryProvider;

    private Provider<MessagesRepository> messagesRepositoryProvider;

    private Provider<AuthRepository> authRepositoryProvider;

    private Provider<ConnectivityObserver> connectivityObserverProvider;

    private Provider<RequestRepository> requestRepositoryProvider;

    private Provider<MediaRepository> mediaRepositoryProvider;

    private Provider<LocationProvider> locationProvider;

    private Provider<SpecialistRepository> specialistRepositoryProvider;

    private Provider<ExpenseRepository> expenseRepositoryProvider;

    private Provider<FaultCodeRepository> faultCodeRepositoryProvider;

    /**
     * The module is stored before initialize() runs, and several switch cases read
     * applicationContextModule to get the app Context.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Not memoized: each call passes the single AppDatabase to the module method again, so whether
     * callers share one DAO object depends on that method. The first call also forces the database
     * to be built.
     */
    private OutboxDao outboxDao() {
      return DatabaseModule_OutboxDaoFactory.outboxDao(databaseProvider.get());
    }

    /**
     * Same pattern as outboxDao(): no caching here, and the database is built on first use.
     */
    private RequestDao requestDao() {
      return DatabaseModule_RequestDaoFactory.requestDao(databaseProvider.get());
    }

    /**
     * Used by FormRepository and AppViewModel; each of them receives the result of its own call.
     */
    private FormDao formDao() {
      return DatabaseModule_FormDaoFactory.formDao(databaseProvider.get());
    }

    /**
     * Only creates the provider wrappers; no object is built here. Since SwitchingProvider reads
     * these fields at get() time, the order of assignments does not matter as long as no provider
     * is called before the constructor returns. The ids do not follow field order; each must match
     * the switch case that builds the field's type, because a mismatch passes the unchecked cast
     * and fails later with a ClassCastException where the value is used.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.tokenStoreProvider = DoubleCheck.provider(new SwitchingProvider<TokenStore>(singletonCImpl, 5));
      this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInterceptor>(singletonCImpl, 4));
      this.refreshClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 9));
      this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 10));
      this.refreshRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 8));
      this.refreshApiProvider = DoubleCheck.provider(new SwitchingProvider<RefreshApi>(singletonCImpl, 7));
      this.tokenAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<TokenAuthenticator>(singletonCImpl, 6));
      // Example of the lazy chain: the first get() runs case 3, which asks for AuthInterceptor
      // (case 4, which builds TokenStore in case 5) and TokenAuthenticator (case 6, reusing that
      // TokenStore). RefreshApi is not built then, because case 6 receives its provider rather
      // than an instance.
      this.mainClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.mainRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2));
      this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(singletonCImpl, 1));
      this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 11));
      this.syncManagerProvider = DoubleCheck.provider(new SwitchingProvider<SyncManager>(singletonCImpl, 13));
      this.formRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FormRepository>(singletonCImpl, 12));
      // Memoized with SingleCheck rather than DoubleCheck: it caches without locking, so two
      // threads racing on the first get() can each build a factory. Every such factory still
      // builds workers from the same singletons.
      this.outboxWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<OutboxWorker_AssistedFactory>(singletonCImpl, 0));
      this.deepLinkBusProvider = DoubleCheck.provider(new SwitchingProvider<DeepLinkBus>(singletonCImpl, 14));
      this.passwordVaultProvider = DoubleCheck.provider(new SwitchingProvider<PasswordVault>(singletonCImpl, 15));
      this.accessRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccessRepository>(singletonCImpl, 16));
      this.updatesClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 18));
      this.updateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UpdateRepository>(singletonCImpl, 17));
      this.pushTokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<PushTokenManager>(singletonCImpl, 20));
      this.chatRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChatRepository>(singletonCImpl, 21));
      this.messagesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MessagesRepository>(singletonCImpl, 22));
      this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 19));
      this.connectivityObserverProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityObserver>(singletonCImpl, 23));
      this.requestRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RequestRepository>(singletonCImpl, 24));
      this.mediaRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MediaRepository>(singletonCImpl, 25));
      this.locationProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(singletonCImpl, 26));
      this.specialistRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SpecialistRepository>(singletonCImpl, 27));
      this.expenseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ExpenseRepository>(singletonCImpl, 28));
      this.faultCodeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FaultCodeRepository>(singletonCImpl, 29));
    }

    /**
     * Fills the application's worker factory and authenticated client fields through
     * injectGalraNixApp2.
     */
    @Override
    public void injectGalraNixApp(GalraNixApp galraNixApp) {
      injectGalraNixApp2(galraNixApp);
    }

    /**
     * No binding contributes to this set, so it is always empty.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call gives a new builder bound to this singleton; retained components built from
     * separate builders share the singletons and nothing else.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services are built straight from the singleton, skipping every activity-level component.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Maps worker class names to their assisted factories. OutboxWorker is the only entry, so any
     * other worker class name gets no factory from this map. The raw Provider cast lets the
     * provider of the concrete factory stand where a provider of the wildcard factory type is
     * expected.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return Collections.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("ru.galranix.specialist.data.sync.OutboxWorker", ((Provider) outboxWorker_AssistedFactoryProvider));
    }

    private HiltWorkerFactory hiltWorkerFactory() {
      // A new HiltWorkerFactory is built on each call. injectGalraNixApp2 is the only caller, so
      // the application holds one instance.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Unscoped: each call builds a new SpeechRecorder from the application Context, so each
     * DictationViewModel gets its own recorder.
     */
    private SpeechRecorder speechRecorder() {
      return AppModule_SpeechRecorderFactory.speechRecorder(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Calling mainClientProvider.get() here builds the authenticated client chain (interceptor,
     * authenticator, TokenStore, logging) during app injection rather than on first network use.
     * The same client object later backs ApiService and is handed to PdfViewerViewModel.
     */
    private GalraNixApp injectGalraNixApp2(GalraNixApp instance) {
      GalraNixApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      GalraNixApp_MembersInjector.injectAuthedClient(instance, mainClientProvider.get());
      return instance;
    }

    /**
     * One Provider class builds every singleton binding; the id chosen in initialize() picks the
     * switch case. The wrappers around it memoize, so under DoubleCheck each case runs at most
     * once for its field.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Any id without a case reaches the default branch and throws AssertionError carrying the
        // id.
        switch (id) {
          case 0: // ru.galranix.specialist.data.sync.OutboxWorker_AssistedFactory 
          // Returns an anonymous factory, not a worker. Each create() call builds a new
          // OutboxWorker whose Context and WorkerParameters come from the caller, while ApiService
          // and FormRepository are the shared singletons and the two DAOs come from fresh
          // outboxDao() and requestDao() calls.
          return (T) new OutboxWorker_AssistedFactory() {
            @Override
            public OutboxWorker create(Context appContext, WorkerParameters params) {
              return new OutboxWorker(appContext, params, singletonCImpl.apiServiceProvider.get(), singletonCImpl.outboxDao(), singletonCImpl.requestDao(), singletonCImpl.formRepositoryProvider.get());
            }
          };

          case 1: // ru.galranix.specialist.data.remote.ApiService 
          // ApiService is created from the main Retrofit, so its calls go through the main client
          // with its interceptor and token authenticator.
          return (T) NetworkModule_ApiServiceFactory.apiService(singletonCImpl.mainRetrofitProvider.get());

          case 2: // retrofit2.Retrofit 
          // Both Retrofit instances share the single Gson from case 10 but differ in client: this
          // one uses the main client, case 8 the refresh client.
          return (T) NetworkModule_MainRetrofitFactory.mainRetrofit(singletonCImpl.mainClientProvider.get(), singletonCImpl.gsonProvider.get());

          case 3: // okhttp3.OkHttpClient 
          // logging() is called directly rather than through a provider field, so the main and
          // refresh clients each receive the value of a separate module call.
          return (T) NetworkModule_MainClientFactory.mainClient(singletonCImpl.authInterceptorProvider.get(), singletonCImpl.tokenAuthenticatorProvider.get(), NetworkModule_LoggingFactory.logging());

          case 4: // ru.galranix.specialist.data.remote.AuthInterceptor 
          // AuthInterceptor and TokenAuthenticator receive the same TokenStore, the one built by
          // case 5.
          return (T) new AuthInterceptor(singletonCImpl.tokenStoreProvider.get());

          case 5: // ru.galranix.specialist.data.auth.TokenStore 
          // TokenStore depends only on the application Context, so it can be built before any
          // network object exists.
          return (T) new TokenStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // ru.galranix.specialist.data.remote.TokenAuthenticator 
          // The RefreshApi provider is passed instead of a built instance, so the refresh Retrofit
          // and client are only constructed when the authenticator calls get() on it. The refresh
          // chain (cases 7, 8, 9) never reads the main client, so building it cannot loop back
          // into case 3.
          return (T) new TokenAuthenticator(singletonCImpl.tokenStoreProvider.get(), singletonCImpl.refreshApiProvider);

          case 7: // ru.galranix.specialist.data.remote.RefreshApi 
          // Built from the refresh Retrofit, which uses its own client rather than the main one.
          return (T) NetworkModule_RefreshApiFactory.refreshApi(singletonCImpl.refreshRetrofitProvider.get());

          case 8: // retrofit2.Retrofit 
          return (T) NetworkModule_RefreshRetrofitFactory.refreshRetrofit(singletonCImpl.refreshClientProvider.get(), singletonCImpl.gsonProvider.get());

          case 9: // okhttp3.OkHttpClient 
          // The refresh client takes only the logging module value, with no AuthInterceptor or
          // TokenAuthenticator passed in.
          return (T) NetworkModule_RefreshClientFactory.refreshClient(NetworkModule_LoggingFactory.logging());

          case 10: // com.google.gson.Gson 
          // Single Gson shared by both Retrofit instances, UpdateRepository and the two form view
          // models in cases 26 and 27.
          return (T) NetworkModule_GsonFactory.gson();

          case 11: // ru.galranix.specialist.data.local.AppDatabase 
          // Built once from the application Context; the DAO helpers call databaseProvider.get(),
          // so the first DAO request triggers this case.
          return (T) DatabaseModule_DatabaseFactory.database(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // ru.galranix.specialist.data.repository.FormRepository 
          // FormRepository pulls in SyncManager (case 13) and a formDao() result, so its first
          // get() also builds the database and, through ApiService, the main network chain.
          return (T) new FormRepository(singletonCImpl.apiServiceProvider.get(), singletonCImpl.formDao(), singletonCImpl.syncManagerProvider.get());

          case 13: // ru.galranix.specialist.data.sync.SyncManager 
          // SyncManager needs only the Context and is shared by FormRepository, RequestRepository,
          // MediaRepository, AppViewModel and every OutboxWorker.
          return (T) new SyncManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // DeepLinkBus and PasswordVault take no constructor arguments; memoization makes each
          // one shared by every place that injects it.
          case 14: // ru.galranix.specialist.data.push.DeepLinkBus 
          return (T) new DeepLinkBus();

          case 15: // ru.galranix.specialist.data.auth.PasswordVault 
          return (T) new PasswordVault();

          case 16: // ru.galranix.specialist.data.repository.AccessRepository 
          // AccessRepository combines ApiService with the shared TokenStore and is itself injected
          // into AuthRepository and several view models.
          return (T) new AccessRepository(singletonCImpl.apiServiceProvider.get(), singletonCImpl.tokenStoreProvider.get());

          case 17: // ru.galranix.specialist.data.update.UpdateRepository 
          // UpdateRepository uses the separate updates client from case 18 rather than the main
          // client, plus the shared Gson.
          return (T) new UpdateRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.updatesClientProvider.get(), singletonCImpl.gsonProvider.get());

          case 18: // okhttp3.OkHttpClient 
          // The updates client is built from the module with no arguments, independent of the auth
          // objects.
          return (T) NetworkModule_UpdatesClientFactory.updatesClient();

          case 19: // ru.galranix.specialist.data.repository.AuthRepository 
          // AuthRepository has the widest fan-in among singletons: its first get() can trigger
          // construction of ApiService, TokenStore, PushTokenManager, AccessRepository,
          // PasswordVault, ChatRepository and MessagesRepository, whichever do not exist yet.
          return (T) new AuthRepository(singletonCImpl.apiServiceProvider.get(), singletonCImpl.tokenStoreProvider.get(), singletonCImpl.pushTokenManagerProvider.get(), singletonCImpl.accessRepositoryProvider.get(), singletonCImpl.passwordVaultProvider.get(), singletonCImpl.chatRepositoryProvider.get(), singletonCImpl.messagesRepositoryProvider.get());

          case 20: // ru.galranix.specialist.data.push.PushTokenManager 
          // PushTokenManager uses the same ApiService and TokenStore as the repositories, so token
          // changes made through TokenStore are seen by it too.
          return (T) new PushTokenManager(singletonCImpl.apiServiceProvider.get(), singletonCImpl.tokenStoreProvider.get());

          case 21: // ru.galranix.specialist.data.repository.ChatRepository 
          return (T) new ChatRepository(singletonCImpl.apiServiceProvider.get());

          case 22: // ru.galranix.specialist.data.repository.MessagesRepository 
          // MessagesRepository receives the ChatRepository singleton from case 21, so both work
          // with one ChatRepository object.
          return (T) new MessagesRepository(singletonCImpl.apiServiceProvider.get(), singletonCImpl.tokenStoreProvider.get(), singletonCImpl.chatRepositoryProvider.get());

          case 23: // ru.galranix.specialist.util.ConnectivityObserver 
          // Context-only dependency, shared by RequestRepository and AppViewModel.
          return (T) new ConnectivityObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // ru.galranix.specialist.data.repository.RequestRepository 
          // RequestRepository mixes network, local storage and sync: fresh requestDao() and
          // outboxDao() results plus the shared SyncManager, ConnectivityObserver and TokenStore.
          return (T) new RequestRepository(singletonCImpl.apiServiceProvider.get(), singletonCImpl.requestDao(), singletonCImpl.outboxDao(), singletonCImpl.syncManagerProvider.get(), singletonCImpl.connectivityObserverProvider.get(), singletonCImpl.tokenStoreProvider.get());

          case 25: // ru.galranix.specialist.data.repository.MediaRepository 
          // MediaRepository gets its own outboxDao() result and shares SyncManager with
          // RequestRepository and FormRepository.
          return (T) new MediaRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.apiServiceProvider.get(), singletonCImpl.outboxDao(), singletonCImpl.syncManagerProvider.get());

          case 26: // ru.galranix.specialist.capture.LocationProvider 
          // Built through the module with the application Context and memoized, so
          // CaptureViewModel, LocationViewModel and RequestDetailViewModel share one
          // LocationProvider.
          return (T) AppModule_LocationProviderFactory.locationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // ru.galranix.specialist.data.repository.SpecialistRepository 
          // SpecialistRepository, ExpenseRepository and FaultCodeRepository each take only
          // ApiService.
          return (T) new SpecialistRepository(singletonCImpl.apiServiceProvider.get());

          case 28: // ru.galranix.specialist.data.repository.ExpenseRepository 
          return (T) new ExpenseRepository(singletonCImpl.apiServiceProvider.get());

          case 29: // ru.galranix.specialist.data.repository.FaultCodeRepository 
          return (T) new FaultCodeRepository(singletonCImpl.apiServiceProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-view-model component. Its 28 providers are not memoized, so each get() constructs a new
   * view model and any reuse is up to whoever keeps the result. All view models built from one
   * instance share its SavedStateHandle.
   */
  private static final class ViewModelCImpl extends GalraNixApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Read directly by the switch cases that take a SavedStateHandle; it does not change for the
     * life of this component.
     */
    private final SavedStateHandle savedStateHandle;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<AccessViewModel> accessViewModelProvider;

    private Provider<AppUpdateViewModel> appUpdateViewModelProvider;

    private Provider<AppViewModel> appViewModelProvider;

    private Provider<CaptureViewModel> captureViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<DictationViewModel> dictationViewModelProvider;

    private Provider<DocumentsViewModel> documentsViewModelProvider;

    private Provider<ExpensesViewModel> expensesViewModelProvider;

    private Provider<FinanceViewModel> financeViewModelProvider;

    private Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    private Provider<FormLockViewModel> formLockViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<InvestigationViewModel> investigationViewModelProvider;

    private Provider<LocationViewModel> locationViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MessagesViewModel> messagesViewModelProvider;

    private Provider<MyRequestsViewModel> myRequestsViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<PdfViewerViewModel> pdfViewerViewModelProvider;

    private Provider<PoaViewModel> poaViewModelProvider;

    private Provider<PoolViewModel> poolViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<ReferralsViewModel> referralsViewModelProvider;

    private Provider<RegisterViewModel> registerViewModelProvider;

    private Provider<RequestDetailViewModel> requestDetailViewModelProvider;

    private Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;

    private Provider<TechActViewModel> techActViewModelProvider;

    private Provider<Vu25ViewModel> vu25ViewModelProvider;

    /**
     * Stores the two parents and the handle before initialize() builds the providers that read
     * them.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Creates one SwitchingProvider per view model, ids 0 to 27 in alphabetical order of class
     * name. Each id must match its case in SwitchingProvider.get(), because the result there is
     * cast unchecked.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accessViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.appUpdateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.appViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.captureViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.dictationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.documentsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.expensesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.financeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.formLockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.investigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.locationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.messagesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.myRequestsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.pdfViewerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.poaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.poolViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.referralsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.requestDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.resetPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.techActViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.vu25ViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
    }

    /**
     * Class-name-keyed map from view model to provider, the counterpart of
     * ActivityCImpl.getViewModelKeys with the same 28 names. A new map is built on each call but
     * wraps the same provider fields, and nothing is constructed until a provider's get() runs.
     * The raw Provider casts let each typed provider stand where a provider of ViewModel is
     * expected.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(28).put(LazyClassKeyProvider.ru_galranix_specialist_ui_components_AccessViewModel, ((Provider) accessViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_update_AppUpdateViewModel, ((Provider) appUpdateViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_nav_AppViewModel, ((Provider) appViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_capture_CaptureViewModel, ((Provider) captureViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_chat_ChatViewModel, ((Provider) chatViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_dictation_DictationViewModel, ((Provider) dictationViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_documents_DocumentsViewModel, ((Provider) documentsViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_expenses_ExpensesViewModel, ((Provider) expensesViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_finance_FinanceViewModel, ((Provider) financeViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_login_ForgotPasswordViewModel, ((Provider) forgotPasswordViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_components_FormLockViewModel, ((Provider) formLockViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_home_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_investigation_InvestigationViewModel, ((Provider) investigationViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_location_LocationViewModel, ((Provider) locationViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_login_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_messages_MessagesViewModel, ((Provider) messagesViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_myrequests_MyRequestsViewModel, ((Provider) myRequestsViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_onboarding_OnboardingViewModel, ((Provider) onboardingViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_pdf_PdfViewerViewModel, ((Provider) pdfViewerViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_poa_PoaViewModel, ((Provider) poaViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_pool_PoolViewModel, ((Provider) poolViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_profile_ProfileViewModel, ((Provider) profileViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_referrals_ReferralsViewModel, ((Provider) referralsViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_register_RegisterViewModel, ((Provider) registerViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_request_RequestDetailViewModel, ((Provider) requestDetailViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_login_ResetPasswordViewModel, ((Provider) resetPasswordViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_act_TechActViewModel, ((Provider) techActViewModelProvider)).put(LazyClassKeyProvider.ru_galranix_specialist_ui_vu25_Vu25ViewModel, ((Provider) vu25ViewModelProvider)).build());
    }

    /**
     * Empty: no view model here is registered for assisted creation, so all of them go through the
     * plain provider map.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Builds view models on demand. Unlike the singleton SwitchingProvider it is never wrapped in
     * DoubleCheck, so every get() runs its case again and returns a new object.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case reads singletons from singletonCImpl and, where needed, the SavedStateHandle
        // from viewModelCImpl; an unknown id throws AssertionError.
        switch (id) {
          case 0: // ru.galranix.specialist.ui.components.AccessViewModel 
          // AccessViewModel and ProfileViewModel share the AccessRepository singleton, so both see
          // the same object.
          return (T) new AccessViewModel(singletonCImpl.accessRepositoryProvider.get());

          case 1: // ru.galranix.specialist.ui.update.AppUpdateViewModel 
          // Gets the UpdateRepository that uses the separate updates client.
          return (T) new AppUpdateViewModel(singletonCImpl.updateRepositoryProvider.get());

          case 2: // ru.galranix.specialist.ui.nav.AppViewModel 
          // AppViewModel gets the same DeepLinkBus that MainActivity receives plus fresh
          // outboxDao() and formDao() results; its first creation can force the database and most
          // of the network chain to be built.
          return (T) new AppViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.connectivityObserverProvider.get(), singletonCImpl.outboxDao(), singletonCImpl.formDao(), singletonCImpl.syncManagerProvider.get(), singletonCImpl.pushTokenManagerProvider.get(), singletonCImpl.deepLinkBusProvider.get(), singletonCImpl.accessRepositoryProvider.get());

          case 3: // ru.galranix.specialist.ui.capture.CaptureViewModel 
          // The SavedStateHandle is this component's, shared with any other view model built from
          // the same ViewModelCImpl.
          return (T) new CaptureViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.requestRepositoryProvider.get(), singletonCImpl.mediaRepositoryProvider.get(), singletonCImpl.locationProvider.get());

          case 4: // ru.galranix.specialist.ui.chat.ChatViewModel 
          // Takes both ChatRepository and MessagesRepository, which themselves share one
          // ChatRepository, plus the application Context.
          return (T) new ChatViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.chatRepositoryProvider.get(), singletonCImpl.messagesRepositoryProvider.get(), singletonCImpl.requestRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // ru.galranix.specialist.ui.dictation.DictationViewModel 
          // speechRecorder() is unscoped, so each DictationViewModel holds the recorder made for
          // it alone.
          return (T) new DictationViewModel(singletonCImpl.apiServiceProvider.get(), singletonCImpl.speechRecorder());

          case 6: // ru.galranix.specialist.ui.documents.DocumentsViewModel 
          return (T) new DocumentsViewModel(singletonCImpl.specialistRepositoryProvider.get());

          case 7: // ru.galranix.specialist.ui.expenses.ExpensesViewModel 
          // ExpenseRepository here is the same singleton injected into TvMessagingService.
          return (T) new ExpensesViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.expenseRepositoryProvider.get(), singletonCImpl.requestRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // ru.galranix.specialist.ui.finance.FinanceViewModel 
          return (T) new FinanceViewModel(singletonCImpl.apiServiceProvider.get());

          case 9: // ru.galranix.specialist.ui.login.ForgotPasswordViewModel 
          // ForgotPasswordViewModel and ResetPasswordViewModel take the same two arguments in the
          // same order.
          return (T) new ForgotPasswordViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.authRepositoryProvider.get());

          case 10: // ru.galranix.specialist.ui.components.FormLockViewModel 
          return (T) new FormLockViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.requestRepositoryProvider.get());

          case 11: // ru.galranix.specialist.ui.home.HomeViewModel 
          // HomeViewModel draws on six singletons; building it can create any of the repositories
          // that are not yet built.
          return (T) new HomeViewModel(singletonCImpl.requestRepositoryProvider.get(), singletonCImpl.apiServiceProvider.get(), singletonCImpl.tokenStoreProvider.get(), singletonCImpl.accessRepositoryProvider.get(), singletonCImpl.formRepositoryProvider.get(), singletonCImpl.messagesRepositoryProvider.get());

          case 12: // ru.galranix.specialist.ui.investigation.InvestigationViewModel 
          // Gets the application Context from the module rather than from an activity, since this
          // component has no activity.
          return (T) new InvestigationViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.apiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.formRepositoryProvider.get());

          case 13: // ru.galranix.specialist.ui.location.LocationViewModel 
          return (T) new LocationViewModel(singletonCImpl.specialistRepositoryProvider.get(), singletonCImpl.locationProvider.get());

          case 14: // ru.galranix.specialist.ui.login.LoginViewModel 
          // LoginViewModel shares PasswordVault with MainActivity and AuthRepository.
          return (T) new LoginViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.passwordVaultProvider.get());

          case 15: // ru.galranix.specialist.ui.messages.MessagesViewModel 
          return (T) new MessagesViewModel(singletonCImpl.messagesRepositoryProvider.get());

          case 16: // ru.galranix.specialist.ui.myrequests.MyRequestsViewModel 
          // All three repositories are singletons also used by RequestDetailViewModel.
          return (T) new MyRequestsViewModel(singletonCImpl.requestRepositoryProvider.get(), singletonCImpl.chatRepositoryProvider.get(), singletonCImpl.formRepositoryProvider.get());

          case 17: // ru.galranix.specialist.ui.onboarding.OnboardingViewModel 
          return (T) new OnboardingViewModel(singletonCImpl.apiServiceProvider.get(), singletonCImpl.tokenStoreProvider.get(), singletonCImpl.accessRepositoryProvider.get());

          case 18: // ru.galranix.specialist.ui.pdf.PdfViewerViewModel 
          // Gets the main OkHttpClient itself rather than ApiService, so its requests pass through
          // the same interceptor and authenticator as API calls.
          return (T) new PdfViewerViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.mainClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // ru.galranix.specialist.ui.poa.PoaViewModel 
          // Takes ApiService and RequestRepository side by side, plus the shared TokenStore.
          return (T) new PoaViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.apiServiceProvider.get(), singletonCImpl.requestRepositoryProvider.get(), singletonCImpl.tokenStoreProvider.get());

          case 20: // ru.galranix.specialist.ui.pool.PoolViewModel 
          // PoolViewModel needs only RequestRepository.
          return (T) new PoolViewModel(singletonCImpl.requestRepositoryProvider.get());

          case 21: // ru.galranix.specialist.ui.profile.ProfileViewModel 
          return (T) new ProfileViewModel(singletonCImpl.specialistRepositoryProvider.get(), singletonCImpl.accessRepositoryProvider.get());

          case 22: // ru.galranix.specialist.ui.referrals.ReferralsViewModel 
          return (T) new ReferralsViewModel(singletonCImpl.apiServiceProvider.get());

          case 23: // ru.galranix.specialist.ui.register.RegisterViewModel 
          // The SavedStateHandle comes second here, unlike the other view models that take one
          // first.
          return (T) new RegisterViewModel(singletonCImpl.authRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 24: // ru.galranix.specialist.ui.request.RequestDetailViewModel 
          // Largest constructor: ten dependencies, all singletons except the SavedStateHandle;
          // creating it can trigger construction of every listed repository not yet built.
          return (T) new RequestDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.requestRepositoryProvider.get(), singletonCImpl.mediaRepositoryProvider.get(), singletonCImpl.locationProvider.get(), singletonCImpl.tokenStoreProvider.get(), singletonCImpl.accessRepositoryProvider.get(), singletonCImpl.faultCodeRepositoryProvider.get(), singletonCImpl.chatRepositoryProvider.get(), singletonCImpl.expenseRepositoryProvider.get(), singletonCImpl.formRepositoryProvider.get());

          case 25: // ru.galranix.specialist.ui.login.ResetPasswordViewModel 
          return (T) new ResetPasswordViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.authRepositoryProvider.get());

          case 26: // ru.galranix.specialist.ui.act.TechActViewModel 
          // TechActViewModel and Vu25ViewModel take the same six dependencies in the same order,
          // including the shared Gson from case 10.
          return (T) new TechActViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.apiServiceProvider.get(), singletonCImpl.tokenStoreProvider.get(), singletonCImpl.mediaRepositoryProvider.get(), singletonCImpl.formRepositoryProvider.get(), singletonCImpl.gsonProvider.get());

          case 27: // ru.galranix.specialist.ui.vu25.Vu25ViewModel 
          return (T) new Vu25ViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.apiServiceProvider.get(), singletonCImpl.tokenStoreProvider.get(), singletonCImpl.mediaRepositoryProvider.get(), singletonCImpl.formRepositoryProvider.get(), singletonCImpl.gsonProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Second copy of the class-name keys, used by getHiltViewModelMap. It must stay in step with
     * the copy in ActivityCImpl, since a name differing between them would leave a key without a
     * provider or a provider without a key.
     */
    private static final class LazyClassKeyProvider {
      static String ru_galranix_specialist_ui_act_TechActViewModel = "ru.galranix.specialist.ui.act.TechActViewModel";

      static String ru_galranix_specialist_ui_finance_FinanceViewModel = "ru.galranix.specialist.ui.finance.FinanceViewModel";

      static String ru_galranix_specialist_ui_onboarding_OnboardingViewModel = "ru.galranix.specialist.ui.onboarding.OnboardingViewModel";

      static String ru_galranix_specialist_ui_referrals_ReferralsViewModel = "ru.galranix.specialist.ui.referrals.ReferralsViewModel";

      static String ru_galranix_specialist_ui_vu25_Vu25ViewModel = "ru.galranix.specialist.ui.vu25.Vu25ViewModel";

      static String ru_galranix_specialist_ui_dictation_DictationViewModel = "ru.galranix.specialist.ui.dictation.DictationViewModel";

      static String ru_galranix_specialist_ui_documents_DocumentsViewModel = "ru.galranix.specialist.ui.documents.DocumentsViewModel";

      static String ru_galranix_specialist_ui_profile_ProfileViewModel = "ru.galranix.specialist.ui.profile.ProfileViewModel";

      static String ru_galranix_specialist_ui_location_LocationViewModel = "ru.galranix.specialist.ui.location.LocationViewModel";

      static String ru_galranix_specialist_ui_components_AccessViewModel = "ru.galranix.specialist.ui.components.AccessViewModel";

      static String ru_galranix_specialist_ui_components_FormLockViewModel = "ru.galranix.specialist.ui.components.FormLockViewModel";

      static String ru_galranix_specialist_ui_myrequests_MyRequestsViewModel = "ru.galranix.specialist.ui.myrequests.MyRequestsViewModel";

      static String ru_galranix_specialist_ui_register_RegisterViewModel = "ru.galranix.specialist.ui.register.RegisterViewModel";

      static String ru_galranix_specialist_ui_pool_PoolViewModel = "ru.galranix.specialist.ui.pool.PoolViewModel";

      static String ru_galranix_specialist_ui_nav_AppViewModel = "ru.galranix.specialist.ui.nav.AppViewModel";

      static String ru_galranix_specialist_ui_update_AppUpdateViewModel = "ru.galranix.specialist.ui.update.AppUpdateViewModel";

      static String ru_galranix_specialist_ui_chat_ChatViewModel = "ru.galranix.specialist.ui.chat.ChatViewModel";

      static String ru_galranix_specialist_ui_pdf_PdfViewerViewModel = "ru.galranix.specialist.ui.pdf.PdfViewerViewModel";

      static String ru_galranix_specialist_ui_messages_MessagesViewModel = "ru.galranix.specialist.ui.messages.MessagesViewModel";

      static String ru_galranix_specialist_ui_poa_PoaViewModel = "ru.galranix.specialist.ui.poa.PoaViewModel";

      static String ru_galranix_specialist_ui_login_ResetPasswordViewModel = "ru.galranix.specialist.ui.login.ResetPasswordViewModel";

      static String ru_galranix_specialist_ui_expenses_ExpensesViewModel = "ru.galranix.specialist.ui.expenses.ExpensesViewModel";

      static String ru_galranix_specialist_ui_investigation_InvestigationViewModel = "ru.galranix.specialist.ui.investigation.InvestigationViewModel";

      static String ru_galranix_specialist_ui_capture_CaptureViewModel = "ru.galranix.specialist.ui.capture.CaptureViewModel";

      static String ru_galranix_specialist_ui_login_LoginViewModel = "ru.galranix.specialist.ui.login.LoginViewModel";

      static String ru_galranix_specialist_ui_home_HomeViewModel = "ru.galranix.specialist.ui.home.HomeViewModel";

      static String ru_galranix_specialist_ui_request_RequestDetailViewModel = "ru.galranix.specialist.ui.request.RequestDetailViewModel";

      static String ru_galranix_specialist_ui_login_ForgotPasswordViewModel = "ru.galranix.specialist.ui.login.ForgotPasswordViewModel";

      TechActViewModel ru_galranix_specialist_ui_act_TechActViewModel2;

      FinanceViewModel ru_galranix_specialist_ui_finance_FinanceViewModel2;

      OnboardingViewModel ru_galranix_specialist_ui_onboarding_OnboardingViewModel2;

      ReferralsViewModel ru_galranix_specialist_ui_referrals_ReferralsViewModel2;

      Vu25ViewModel ru_galranix_specialist_ui_vu25_Vu25ViewModel2;

      DictationViewModel ru_galranix_specialist_ui_dictation_DictationViewModel2;

      DocumentsViewModel ru_galranix_specialist_ui_documents_DocumentsViewModel2;

      ProfileViewModel ru_galranix_specialist_ui_profile_ProfileViewModel2;

      LocationViewModel ru_galranix_specialist_ui_location_LocationViewModel2;

      AccessViewModel ru_galranix_specialist_ui_components_AccessViewModel2;

      FormLockViewModel ru_galranix_specialist_ui_components_FormLockViewModel2;

      MyRequestsViewModel ru_galranix_specialist_ui_myrequests_MyRequestsViewModel2;

      RegisterViewModel ru_galranix_specialist_ui_register_RegisterViewModel2;

      PoolViewModel ru_galranix_specialist_ui_pool_PoolViewModel2;

      AppViewModel ru_galranix_specialist_ui_nav_AppViewModel2;

      AppUpdateViewModel ru_galranix_specialist_ui_update_AppUpdateViewModel2;

      ChatViewModel ru_galranix_specialist_ui_chat_ChatViewModel2;

      PdfViewerViewModel ru_galranix_specialist_ui_pdf_PdfViewerViewModel2;

      MessagesViewModel ru_galranix_specialist_ui_messages_MessagesViewModel2;

      PoaViewModel ru_galranix_specialist_ui_poa_PoaViewModel2;

      ResetPasswordViewModel ru_galranix_specialist_ui_login_ResetPasswordViewModel2;

      ExpensesViewModel ru_galranix_specialist_ui_expenses_ExpensesViewModel2;

      InvestigationViewModel ru_galranix_specialist_ui_investigation_InvestigationViewModel2;

      CaptureViewModel ru_galranix_specialist_ui_capture_CaptureViewModel2;

      LoginViewModel ru_galranix_specialist_ui_login_LoginViewModel2;

      HomeViewModel ru_galranix_specialist_ui_home_HomeViewModel2;

      RequestDetailViewModel ru_galranix_specialist_ui_request_RequestDetailViewModel2;

      ForgotPasswordViewModel ru_galranix_specialist_ui_login_ForgotPasswordViewModel2;
    }
  }

  /**
   * Component that outlives activity recreation. It owns one ActivityRetainedLifecycle and is the
   * parent of each activity component and of each view-model component built through an activity.
   */
  private static final class ActivityRetainedCImpl extends GalraNixApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * The holder argument is required by the builder and is passed on to initialize().
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck means getActivityRetainedLifecycle returns the same object for the life of
      // this component; a new retained component gets a new lifecycle.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call gives a builder tied to this retained component, so activity components built
      // through it all have this component as their parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-dispatch pattern as the singleton provider, here with a single case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from the module factory with no arguments; memoization in
          // initialize() makes it one per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
