// Stand-in for the MVVMHabit library (me.goldze:MVVMHabit): the action a BindingCommand runs.
package me.goldze.mvvmhabit.binding.command;

public interface BindingAction {
    void call();
}
