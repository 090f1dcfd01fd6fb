/*
 * Puts a MessageService into the Dagger 1 object graph by field injection. attach looks up five
 * bindings by their key strings. getDependencies reports all five as member dependencies. get
 * builds the service with its no-argument constructor and then fills the fields through
 * injectMembers. Each field that the service reads is set only there, so an instance obtained any
 * other way has null collaborators.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.dao.MessageDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.MessageWebservice;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceSync;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger's code generator.
 */
public final class MessageService$$InjectAdapter extends Binding<MessageService> implements Provider<MessageService>, MembersInjector<MessageService> {
  private Binding<WebserviceSync> webserviceSync;

  private Binding<WebserviceReferenceDateService> referenceDateService;

  private Binding<Context> context;

  private Binding<MessageDao> messageDao;

  /**
   * The binding is named messageService but supplies MessageWebservice. injectMembers assigns its
   * value to the messageWebservice field.
   */
  private Binding<MessageWebservice> messageService;

  public MessageService$$InjectAdapter() {
    super("de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService", "members/de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService", false, MessageService.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, and MessageService is passed as the class that
    // requires it.
    webserviceSync = (Binding<WebserviceSync>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceSync", MessageService.class, getClass().getClassLoader());
    referenceDateService = (Binding<WebserviceReferenceDateService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService", MessageService.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", MessageService.class, getClass().getClassLoader());
    messageDao = (Binding<MessageDao>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.dao.MessageDao", MessageService.class, getClass().getClassLoader());
    messageService = (Binding<MessageWebservice>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.MessageWebservice", MessageService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings are member dependencies, since MessageService receives every collaborator
    // as a field.
    injectMembersBindings.add(webserviceSync);
    injectMembersBindings.add(referenceDateService);
    injectMembersBindings.add(context);
    injectMembersBindings.add(messageDao);
    injectMembersBindings.add(messageService);
  }

  @Override
  public MessageService get() {
    // The result is not cached, so each get() builds and injects a fresh instance.
    MessageService result = new MessageService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MessageService object) {
    // The assignments run in declaration order, and each one calls the get() of its binding.
    object.webserviceSync = webserviceSync.get();
    object.referenceDateService = referenceDateService.get();
    object.context = context.get();
    object.messageDao = messageDao.get();
    object.messageWebservice = messageService.get();
  }

}
