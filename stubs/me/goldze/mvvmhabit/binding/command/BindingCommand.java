// Stand-in for the MVVMHabit library (me.goldze:MVVMHabit): a command that a data-bound view
// runs, for example on a click.
package me.goldze.mvvmhabit.binding.command;

public class BindingCommand<T> {
    private final BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
