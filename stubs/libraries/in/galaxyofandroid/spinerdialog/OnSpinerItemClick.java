// Stand-in for the SpinnerDialog library, which no registry serves: told which item was picked
// and its index in the original list.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {

    void onClick(String item, int position);
}
