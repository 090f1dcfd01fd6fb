/*
 * Dagger binding that creates MessageListFragment instances and fills their messageService and
 * messageListAdapter fields. The linker first calls attach to resolve the two dependency bindings,
 * and getDependencies reports them as member-injection dependencies. Then get or injectMembers
 * copies each binding's current value into the fragment. Calling injectMembers before attach would
 * dereference null binding fields.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.MessageListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MessageListFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields:
 * <ul>
 * <li>{@code messageService}
 * <li>{@code messageListAdapter}
 * </ul>
 * </ul>
 */
public final class MessageListFragment$$InjectAdapter extends Binding<MessageListFragment>
        implements Provider<MessageListFragment>, MembersInjector<MessageListFragment> {
    private Binding<MessageService> messageService;
    private Binding<MessageListAdapter> messageListAdapter;

    public MessageListFragment$$InjectAdapter() {
        // The arguments are the provider key, the members-injection key, false for not a
        // singleton, and the class that requires the binding. Because it is not a singleton, get
        // builds a new fragment on each call.
        super("de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageListFragment", "members/de.meldalio.mobilitysolutions.shuttle.kunde.fragment.MessageListFragment", false, MessageListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        messageService = (Binding<MessageService>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService", MessageListFragment.class, getClass().getClassLoader());
        messageListAdapter = (Binding<MessageListAdapter>) linker.requestBinding("de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.MessageListAdapter", MessageListFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go only into the members set because they are field injections; the
        // fragment's constructor takes no dependencies.
        injectMembersBindings.add(messageService);
        injectMembersBindings.add(messageListAdapter);
    }

    @Override
    public MessageListFragment get() {
        MessageListFragment result = new MessageListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MessageListFragment object) {
        object.messageService = messageService.get();
        object.messageListAdapter = messageListAdapter.get();
    }
}
