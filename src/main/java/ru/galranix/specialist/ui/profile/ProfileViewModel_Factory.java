/*
 * Creates a ProfileViewModel from a SpecialistRepository provider and an AccessRepository
 * provider, resolving both on each get() and passing them, in that order, to the constructor
 * through newInstance().
 */
package ru.galranix.specialist.ui.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.AccessRepository;
import ru.galranix.specialist.data.repository.SpecialistRepository;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<SpecialistRepository> repoProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  public ProfileViewModel_Factory(Provider<SpecialistRepository> repoProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call yields a separate ProfileViewModel; the repositories are shared only if their
    // providers return the same object.
    return newInstance(repoProvider.get(), accessRepositoryProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static ProfileViewModel_Factory create(Provider<SpecialistRepository> repoProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    return new ProfileViewModel_Factory(repoProvider, accessRepositoryProvider);
  }

  public static ProfileViewModel newInstance(SpecialistRepository repo,
      AccessRepository accessRepository) {
    return new ProfileViewModel(repo, accessRepository);
  }
}
