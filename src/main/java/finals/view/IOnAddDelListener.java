package finals.view;

/**
 * Callbacks for adding to or removing from a counted amount. currentNum is the count being shown.
 */
public interface IOnAddDelListener {

    /**
     * 添加成功时的回调事件
     */
    void onAddSuccess(int currentNum);

    /**
     * 添加失败时的回调事件
     *
     * @param currentNum 当前显示的数量
     * @param type 添加失败的类型:主要是有上限和下限
     */
    void onAddFailed(int currentNum, FailType type);

    /**
     * 删除成功时的回调事件
     */
    void onDelSuccess(int currentNum);

    /**
     * 删除失败时的回调事件
     *
     * @param currentNum 当前显示的数量
     * @param type 删除失败的类型:主要是有上限和下限
     */
    void onDelFaild(int currentNum, FailType type);

    /**
     * COUNT_MAX means the upper limit was hit, and COUNT_MIN the lower limit.
     */
    public enum FailType {
        COUNT_MAX, COUNT_MIN
    }
}
