/*
 * Binds the group member avatar grid. Each entry shows either a member's rounded avatar and
 * nickname or, when isAdd is nonzero, the add-member image. The delete badge is visible only to
 * the group owner, and never on the owner's own tile. Every tile's badge gets a
 * RemoveMemberClickListener that carries this adapter, the bean and its position.
 */
package galvirex.hzy.app.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

/*
 * 群成员头像列表，最后一项可为添加按钮
 */
class ChatGroupSettingActivityMainPhotoAdapter(private val outer:ChatGroupSettingActivity,internal val list:ArrayList<PersonInfoBean>,private val radius:Int,id:Int, data: List<PersonInfoBean>):BaseRecyclerAdapter<PersonInfoBean>(id,data){
    // RemoveMemberClickListener reaches the screen and this adapter through these.
    internal val activity: ChatGroupSettingActivity get() = outer
    internal val mAdapter: BaseRecyclerAdapter<PersonInfoBean> get() = this
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val itemView=holder.itemView
            // Items come from list, not the data handed to the base adapter, so position indexes
            // list directly.
            val itemBean=list[position]
            if (itemBean.isAdd==0) {
                //显示
                itemView.findViewById<ImageView>(R.id.image).setImageURLRound(itemBean.headIcon,radius)
                itemView.findViewById<TextViewApp>(R.id.name_tip_text).visibility= View.VISIBLE
                // Example: when the owner views another member, the badge is VISIBLE. On the
                // owner's own tile, or for any viewer who is not the owner, it is INVISIBLE and
                // keeps its layout space.
                itemView.findViewById<FrameLayout>(R.id.img_delete).visibility= if(getUserId(outer.mContext).toString()==outer.ownerId&&itemBean.userId.toString()!=outer.ownerId) View.VISIBLE else View.INVISIBLE
                itemView.findViewById<TextViewApp>(R.id.name_tip_text).text=itemBean.nickname
            }else{
                //添加
                itemView.findViewById<ImageView>(R.id.image).setImageURLRound(R.drawable.default_add_img_photo,radius)
                itemView.findViewById<TextViewApp>(R.id.name_tip_text).visibility= View.INVISIBLE
                itemView.findViewById<FrameLayout>(R.id.img_delete).visibility= View.INVISIBLE
            }
            // The listener is attached on every bind, add tiles included, so it always holds the
            // current bean and position.
            itemView.findViewById<FrameLayout>(R.id.img_delete).setOnClickListener(RemoveMemberClickListener(this,itemBean,position))
        }
    }
}
