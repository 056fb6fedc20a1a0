/*
 * Declares the app's Hilt component tree, from which Dagger builds the component implementations.
 * SingletonC is the root, and each nested @dagger.Module binds a child's Subcomponent.Builder to
 * the matching Hilt builder interface. A parent that installs that module gets the child, which
 * wires SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and
 * ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Hilt's
 * component managers reach those builders through the entry-point interfaces each parent
 * implements, so children are built on demand from their parent. View models are split in two:
 * their keys live in ActivityRetainedC and their factories live in ViewModelC.
 */
package ru.galranix.specialist;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import ru.galranix.specialist.data.push.TvMessagingService_GeneratedInjector;
import ru.galranix.specialist.data.sync.OutboxWorker_HiltModule;
import ru.galranix.specialist.di.AppModule;
import ru.galranix.specialist.di.DatabaseModule;
import ru.galranix.specialist.di.NetworkModule;
import ru.galranix.specialist.ui.act.TechActViewModel_HiltModules;
import ru.galranix.specialist.ui.capture.CaptureViewModel_HiltModules;
import ru.galranix.specialist.ui.chat.ChatViewModel_HiltModules;
import ru.galranix.specialist.ui.components.AccessViewModel_HiltModules;
import ru.galranix.specialist.ui.components.FormLockViewModel_HiltModules;
import ru.galranix.specialist.ui.dictation.DictationViewModel_HiltModules;
import ru.galranix.specialist.ui.documents.DocumentsViewModel_HiltModules;
import ru.galranix.specialist.ui.expenses.ExpensesViewModel_HiltModules;
import ru.galranix.specialist.ui.finance.FinanceViewModel_HiltModules;
import ru.galranix.specialist.ui.home.HomeViewModel_HiltModules;
import ru.galranix.specialist.ui.investigation.InvestigationViewModel_HiltModules;
import ru.galranix.specialist.ui.location.LocationViewModel_HiltModules;
import ru.galranix.specialist.ui.login.ForgotPasswordViewModel_HiltModules;
import ru.galranix.specialist.ui.login.LoginViewModel_HiltModules;
import ru.galranix.specialist.ui.login.ResetPasswordViewModel_HiltModules;
import ru.galranix.specialist.ui.messages.MessagesViewModel_HiltModules;
import ru.galranix.specialist.ui.myrequests.MyRequestsViewModel_HiltModules;
import ru.galranix.specialist.ui.nav.AppViewModel_HiltModules;
import ru.galranix.specialist.ui.onboarding.OnboardingViewModel_HiltModules;
import ru.galranix.specialist.ui.pdf.PdfViewerViewModel_HiltModules;
import ru.galranix.specialist.ui.poa.PoaViewModel_HiltModules;
import ru.galranix.specialist.ui.pool.PoolViewModel_HiltModules;
import ru.galranix.specialist.ui.profile.ProfileViewModel_HiltModules;
import ru.galranix.specialist.ui.referrals.ReferralsViewModel_HiltModules;
import ru.galranix.specialist.ui.register.RegisterViewModel_HiltModules;
import ru.galranix.specialist.ui.request.RequestDetailViewModel_HiltModules;
import ru.galranix.specialist.ui.update.AppUpdateViewModel_HiltModules;
import ru.galranix.specialist.ui.vu25.Vu25ViewModel_HiltModules;

/**
 * A collection of Hilt components for this application.
 */
public final class GalraNixApp_HiltComponents {
  /**
   * Private and empty, so the class only serves as a namespace for the nested component types and
   * is never instantiated.
   */
  private GalraNixApp_HiltComponents() {
  }

  /**
   * Leaf of the tree for views tied to a fragment: it installs no modules and has no children, and
   * only FragmentC's builder module makes it reachable.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements 
      ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending the Hilt builder interface lets the view manager build this component without
     * knowing its concrete type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level component, a child of ActivityC through FragmentCBuilderModule.
   * FragmentEntryPoint gives fragments their default view-model factory, and
   * ViewWithFragmentComponentBuilderEntryPoint is how views inside a fragment get the
   * ViewWithFragmentC builder from here.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements 
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound in FragmentCBuilderModule; FragmentComponentManager uses it to build one FragmentC per
     * fragment instance.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Component for views that are not tied to a fragment, a child of ActivityC through
   * ViewCBuilderModule, with no modules of its own.
   */
  @Subcomponent
  public abstract static class ViewC implements 
      ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installed in ActivityC, so a view's ViewC is built from its activity's component and can see
   * activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Child of ActivityRetainedC through ViewModelCBuilderModule; Hilt builds one for each view
   * model it creates. Each BindsModule adds a provider for one view model to the map that
   * HiltViewModelFactory reads through ViewModelFactoriesEntryPoint. A view model listed here also
   * needs its KeyModule in ActivityRetainedC, and the two lists now name the same view models.
   */
  @Subcomponent(
      modules = {
          AccessViewModel_HiltModules.BindsModule.class,
          AppUpdateViewModel_HiltModules.BindsModule.class,
          AppViewModel_HiltModules.BindsModule.class,
          CaptureViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          DictationViewModel_HiltModules.BindsModule.class,
          DocumentsViewModel_HiltModules.BindsModule.class,
          ExpensesViewModel_HiltModules.BindsModule.class,
          FinanceViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          FormLockViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          InvestigationViewModel_HiltModules.BindsModule.class,
          LocationViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MessagesViewModel_HiltModules.BindsModule.class,
          MyRequestsViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PdfViewerViewModel_HiltModules.BindsModule.class,
          PoaViewModel_HiltModules.BindsModule.class,
          PoolViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ReferralsViewModel_HiltModules.BindsModule.class,
          RegisterViewModel_HiltModules.BindsModule.class,
          RequestDetailViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          TechActViewModel_HiltModules.BindsModule.class,
          Vu25ViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements 
      ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed in ActivityRetainedC, so every ViewModelC sees retained-scope bindings, including
   * those from HiltWrapper_SavedStateHandleModule installed there.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @Subcomponent(
      modules = {
          AccessViewModel_HiltModules.KeyModule.class,
          AppUpdateViewModel_HiltModules.KeyModule.class,
          AppViewModel_HiltModules.KeyModule.class,
          CaptureViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          DictationViewModel_HiltModules.KeyModule.class,
          DocumentsViewModel_HiltModules.KeyModule.class,
          ExpensesViewModel_HiltModules.KeyModule.class,
          FinanceViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          FormLockViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          InvestigationViewModel_HiltModules.KeyModule.class,
          LocationViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MessagesViewModel_HiltModules.KeyModule.class,
          MyRequestsViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PdfViewerViewModel_HiltModules.KeyModule.class,
          PoaViewModel_HiltModules.KeyModule.class,
          PoolViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ReferralsViewModel_HiltModules.KeyModule.class,
          RegisterViewModel_HiltModules.KeyModule.class,
          RequestDetailViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          TechActViewModel_HiltModules.KeyModule.class,
          Vu25ViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements 
      ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed in SingletonC, which makes ActivityRetainedC a direct child of the root; its builder
   * is reached through the ActivityRetainedComponentBuilderEntryPoint that SingletonC implements.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Service-level component and child of SingletonC. Implementing
   * TvMessagingService_GeneratedInjector gives it the only service inject method declared here.
   */
  @Subcomponent
  public abstract static class ServiceC implements 
      ServiceComponent,
      GeneratedComponent,
      TvMessagingService_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Installed in SingletonC; ServiceComponentManager gets the builder through the
   * ServiceComponentBuilderEntryPoint on the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          NetworkModule.class,
          OutboxWorker_HiltModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements 
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GalraNixApp_GeneratedInjector,
      GeneratedComponent {
  }

  /**
   * Per-activity component and child of ActivityRetainedC; a new one is built for each created
   * activity, unlike its retained parent. FragmentCBuilderModule and ViewCBuilderModule make
   * fragments and views its children, and the entry points let Hilt's managers fetch those
   * builders and the activity's default view-model factory. MainActivity_GeneratedInjector gives
   * it the method that fills MainActivity's fields.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements 
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      MainActivity_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed in ActivityC, so fragments see activity, retained and singleton bindings through the
   * parent chain.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }
}
