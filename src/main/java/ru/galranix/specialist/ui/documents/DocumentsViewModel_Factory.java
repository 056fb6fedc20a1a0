/*
 * Builds a DocumentsViewModel for Dagger by asking the stored provider for a SpecialistRepository
 * on each get() call; create() only wraps the provider, and newInstance() lets callers that
 * already hold a repository skip it.
 */
package ru.galranix.specialist.ui.documents;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.galranix.specialist.data.repository.SpecialistRepository;

public final class DocumentsViewModel_Factory implements Factory<DocumentsViewModel> {
  private final Provider<SpecialistRepository> repoProvider;

  public DocumentsViewModel_Factory(Provider<SpecialistRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public DocumentsViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static DocumentsViewModel_Factory create(Provider<SpecialistRepository> repoProvider) {
    return new DocumentsViewModel_Factory(repoProvider);
  }

  public static DocumentsViewModel newInstance(SpecialistRepository repo) {
    return new DocumentsViewModel(repo);
  }
}
