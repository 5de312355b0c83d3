/*
 * Builds the app's pop-up dialogs on top of OtherDialog, one constructor per kind: a
 * caller-supplied view, an alarm list, a command editor with a number field and two check boxes, a
 * call or text picker for phone contacts, a two-button callback prompt and a numbered set of hint
 * layouts. Every constructor first goes through MyDialog(Context), which sets the dialog style,
 * then inflates a layout looked up by name, wires its buttons and hands the view to createDialog
 * or dealDialog. Buttons wired to this class end in onClick, which runs the ok() or no() hook and
 * then dismisses. The getters and setters read or write views that only some constructors bind, so
 * they must match the constructor used.
 */
package com.sh.android.crystalcontroller.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.sh.android.crystalcontroller.adapter.Number_LV_Adapter;
import com.sh.android.crystalcontroller.services.RublikSemanticService;
import com.sh.android.macgicrubik.map.CommonModel;
import com.sh.android.macgicrubik.unity3d.UnityPhoneMessage;
import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;

public class MyDialog extends OtherDialog implements View.OnClickListener {

	/**
	 * Resource ids of the confirm-style buttons, filled lazily by dealClick on its first call.
	 */
	private int[] arrayClick;
	/**
	 * Bound only by MyDialog(Context, int), and only for some layouts: num 0, 1 and 2 set all
	 * four, 3 sets title, 4 sets title and body, 5 sets none.
	 */
	private TextView title, body, ok, no;
	/**
	 * mContent is assigned only by the alarm constructor, which addContent relies on.
	 */
	TextView mDate, mContent;

	public MyDialog(Context context) {
		// The theme is resolved at run time from its style name through Unity3dOperation.unityId,
		// as are the layouts and view ids looked up with getLa and getId.
		super(context, Unity3dOperation.unityId(context, "Wifi_Dialog_", "style"));
	}

	public MyDialog(Context context, View v) {
		this(context);
		// Wraps the caller's view with the centered createDialog setup and adds no listeners of
		// its own.
		createDialog(v);
	}

	public MyDialog(Context ctx, String date, String txt) {
		this(ctx);
		LayoutInflater mInflater = LayoutInflater.from(ctx);
		View v = mInflater.inflate(getLa("alarm_dialog_page"), null);
		mContent = (TextView) v.findViewById(getId("ad_content"));
		// The content starts as the date line followed by the text; ad_btn closes through
		// onClick's ok branch.
		mContent.setText(date + "\n" + txt);
		v.findViewById(getId("ad_btn")).setOnClickListener(this);
		// dealDialog uses the system-alert window type, so this alarm can appear from a context
		// that is not an activity.
		dealDialog(v);
	}

	/**
	 * Prepends the newest entry: with content "d1\nt1", addContent("t2", "d2") gives "d2\nt2", a
	 * dashed separator line, then "d1\nt1". The argument order is text then date, the reverse of
	 * the constructor's.
	 */
	public void addContent(String txt, String date) {
		mContent.setText(date + "\n" + txt + "\n------------------------------------------------------\n" + mContent.getText());
	}

	/**
	 * Command-editor views, set only by the five-argument constructor; getNum, getSelect and getOk
	 * fall back to null or 0 when they are absent.
	 */
	CheckBox mSelect, mOk;
	private EditText mNum;

	public MyDialog(Context ctx, String name, String num, int sel, int ok) {
		this(ctx);
		LayoutInflater mInflater = LayoutInflater.from(ctx);
		View v = mInflater.inflate(getLa("select_command_page"), null);
		TextView mName = (TextView) v.findViewById(getId("scp_name"));
		mName.setText(name);
		mNum = (EditText) v.findViewById(getId("scp_edit"));
		mNum.setText(num);
		mSelect = (CheckBox) v.findViewById(getId("scp_select"));
		// Only the value 1 checks the box; 0 or any other number leaves it unchecked, and
		// getSelect and getOk map the state back to 1 or 0.
		mSelect.setChecked(sel == 1 ? true : false);
		mOk = (CheckBox) v.findViewById(getId("scp_ok"));
		mOk.setChecked(ok == 1 ? true : false);
		v.findViewById(getId("scp_yes")).setOnClickListener(this);
		v.findViewById(getId("scp_no")).setOnClickListener(this);
		createDialog(v);
	}

	/**
	 * Inflates the map-address layout with no listeners and shows it as a system alert; mCount and
	 * Category are not read. mContext is already set by this(cm.activity) before inflation.
	 */
	public MyDialog(CommonModel cm, int mCount, int Category) {
		this(cm.activity);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(getLa("select_map_address"), null);
		dealDialog(v);
	}

	/**
	 * Outcome flag for the phone dialog: 0 until a call or message is started, then 1; the dismiss
	 * listener reads it to choose which batchedAction code to report.
	 */
	public int isDeal;

	/**
	 * Type 1 places a call and type 2 sends a text message; with one contact its panel and the
	 * confirm button are shown, with several a list is shown instead and picking a row acts on
	 * that row at once.
	 */
	public MyDialog(final RublikSemanticService mContext, final UnityPhoneMessage upm) {
		this(mContext);
		isDeal = 0;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(getLa("select_phone_message"), null);
		LinearLayout phone = (LinearLayout) v.findViewById(getId("spm_phone"));
		LinearLayout number = (LinearLayout) v.findViewById(getId("spm_number"));
		LinearLayout message = (LinearLayout) v.findViewById(getId("spm_message"));
		// All three panels start hidden so only the one matching the type and contact count
		// becomes visible; any other type, or an empty contact list, leaves them all hidden.
		phone.setVisibility(View.GONE);
		number.setVisibility(View.GONE);
		message.setVisibility(View.GONE);
		ImageView title = (ImageView) v.findViewById(getId("spm_title"));
		if (upm.type == 1) {
			title.setImageResource(getDr("spm3_tp"));
			if (upm.phoneInfos.size() == 1) {
				phone.setVisibility(View.VISIBLE);
				v.findViewById(getId("spm_confirm")).setVisibility(View.VISIBLE);
				SEPhoneInfo pi = upm.phoneInfos.get(0);
				TextView name = (TextView) v.findViewById(getId("spmp_name"));
				TextView num = (TextView) v.findViewById(getId("spmp_num"));
				// A missing name or number hides its own text view rather than showing empty text.
				if (pi.getName() != null) {
					name.setVisibility(View.VISIBLE);
					name.setText(pi.getName());
				} else
					name.setVisibility(View.GONE);
				if (pi.getNumber() != null) {
					num.setVisibility(View.VISIBLE);
					// Adds underline to the paint's existing flags.
					num.getPaint().setFlags(num.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					num.setText(pi.getNumber());
				} else
					num.setVisibility(View.GONE);
			} else if (upm.phoneInfos.size() > 1) {
				number.setVisibility(View.VISIBLE);
				v.findViewById(getId("spm_confirm")).setVisibility(View.GONE);
				// In call mode the list panel hides the message-content line, which message mode
				// fills and shows.
				v.findViewById(getId("spmn_content")).setVisibility(View.GONE);
				ListView sl = (ListView) v.findViewById(getId("spmn_select"));
				Number_LV_Adapter nl = new Number_LV_Adapter(mContext, upm.phoneInfos);
				sl.setAdapter(nl);
				sl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Acting on the tapped row, marking the request handled and closing means
						// no confirm button is needed in list mode.
						mContext.callTelephone(upm.phoneInfos.get(position).getNumber());
						isDeal = 1;
						dismiss();
					}
				});
			}
		} else if (upm.type == 2) {
			title.setImageResource(getDr("spm3_mg"));
			if (upm.phoneInfos.size() == 1) {
				message.setVisibility(View.VISIBLE);
				v.findViewById(getId("spm_confirm")).setVisibility(View.VISIBLE);
				SEPhoneInfo pi = upm.phoneInfos.get(0);
				TextView num = (TextView) v.findViewById(getId("spmm_num"));
				TextView content = (TextView) v.findViewById(getId("spmm_content"));
				if (pi.getNumber() != null) {
					num.setVisibility(View.VISIBLE);
					num.getPaint().setFlags(num.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					num.setText(pi.getNumber());
				} else
					num.setVisibility(View.GONE);
				// A null content shows a fixed placeholder text, but sendMessage still receives
				// the null content itself.
				if (upm.content != null) {
					content.setText(upm.content);
				} else {
					content.setText("【内容为空】");
				}
			} else if (upm.phoneInfos.size() > 1) {
				number.setVisibility(View.VISIBLE);
				v.findViewById(getId("spm_confirm")).setVisibility(View.GONE);
				TextView content = (TextView) v.findViewById(getId("spmn_content"));
				if (upm.content != null) {
					content.setText(upm.content);
				} else {
					content.setText("【内容为空】");
				}
				content.setVisibility(View.VISIBLE);
				ListView sl = (ListView) v.findViewById(getId("spmn_select"));
				Number_LV_Adapter nl = new Number_LV_Adapter(mContext, upm.phoneInfos);
				sl.setAdapter(nl);
				sl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mContext.sendMessage(upm.phoneInfos.get(position).getNumber(), upm.content);
						isDeal = 1;
						dismiss();
					}
				});
			}
		}

		// Cancelling, like the back key or a touch outside, closes with isDeal still 0.
		v.findViewById(getId("spm_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// Confirm acts on the first contact only, matching the single-contact case in which this
		// button is made visible.
		v.findViewById(getId("spm_confirm")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (upm.type == 1) {
					mContext.callTelephone(upm.phoneInfos.get(0).getNumber());
				}
				if (upm.type == 2) {
					mContext.sendMessage(upm.phoneInfos.get(0).getNumber(), upm.content);
				}
				isDeal = 1;
				dismiss();
			}
		});
		// Runs on every close path: 0 reports batchedAction(1, null), 1 reports batchedAction(3,
		// null), and disDialog is called on the service either way.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (isDeal == 0) {
					mContext.batchedAction(1, null);
				} else if (isDeal == 1) {
					mContext.batchedAction(3, null);
				}
				mContext.disDialog();
			}
		});
		dealDialog(v);
	}

	/**
	 * Sure reports 1 and cancel reports -1 to the callback; neither button dismisses the dialog,
	 * so the callback must close it when needed.
	 */
	public MyDialog(Context context, final DlgCallBack cb) {
		this(context);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(getLa("dialog_brush_data"), null);
		v.findViewById(getId("dbd_sure")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cb.action(1);
			}
		});
		v.findViewById(getId("dbd_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cb.action(-1);
			}
		});
		createDialog(v);
	}

	public String getNum() {
		return mNum != null ? mNum.getText().toString() : null;
	}

	public int getSelect() {
		return mSelect != null && mSelect.isChecked() ? 1 : 0;
	}

	public int getOk() {
		return mOk != null && mOk.isChecked() ? 1 : 0;
	}

	/**
	 * Chooses one of six hint layouts by num; a value outside 0 to 5 inflates nothing, sets no
	 * content and binds no views.
	 */
	public MyDialog(Context context, int num) {
		this(context);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v;
		switch (num) {
		case 0:
			v = mInflater.inflate(getLa("dialog_hint_page"), null);
			title = (TextView) v.findViewById(getId("dialog_txt_title"));
			body = (TextView) v.findViewById(getId("dialog_txt_body"));
			ok = (TextView) v.findViewById(getId("dialog_btn_ok"));
			no = (TextView) v.findViewById(getId("dialog_btn_no"));
			ok.setOnClickListener(this);
			no.setOnClickListener(this);
			createDialog(v);
			break;
		case 1:
			v = mInflater.inflate(getLa("dialog_two_page"), null);
			title = (TextView) v.findViewById(getId("dialog_txt_title_two"));
			body = (TextView) v.findViewById(getId("dialog_txt_body_two"));
			ok = (TextView) v.findViewById(getId("dialog_btn_ok_two"));
			no = (TextView) v.findViewById(getId("dialog_btn_no_two"));
			ok.setOnClickListener(this);
			no.setOnClickListener(this);
			createDialog(v);
			break;
		case 2:
			v = mInflater.inflate(getLa("dialog_three_page3"), null);
			title = (TextView) v.findViewById(getId("dialog_txt_title_three"));
			body = (TextView) v.findViewById(getId("dialog_txt_body_three"));
			ok = (TextView) v.findViewById(getId("dialog_btn_ok_three"));
			no = (TextView) v.findViewById(getId("dialog_btn_no_three"));
			ok.setOnClickListener(this);
			no.setOnClickListener(this);
			createDialog(v);
			break;
		case 3:
			v = mInflater.inflate(getLa("dialog_four_page3"), null);
			title = (TextView) v.findViewById(getId("dialog_txt_title_four"));
			v.findViewById(getId("dialog_btn_ok_four")).setOnClickListener(this);
			v.findViewById(getId("dialog_btn_no_four")).setOnClickListener(this);
			createDialog(v);
			break;
		case 4:
			v = mInflater.inflate(getLa("dialog_five_page"), null);
			v.findViewById(getId("dialog_btn_ok_five")).setOnClickListener(this);
			title = (TextView) v.findViewById(getId("dialog_txt_title_five"));
			body = (TextView) v.findViewById(getId("dialog_btn_ok_four"));
			createDialog(v);
			break;
		case 5:
			v = mInflater.inflate(getLa("dialog_six_page2"), null);
			v.findViewById(getId("dialog_btn_ok_six")).setOnClickListener(this);
			createDialog(v);
			break;
		}
	}

	public void setBody(String text) {
		body.setText(text);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/**
	 * ok and no are bound only when num was 0, 1 or 2.
	 */
	public void setOK(String text) {
		ok.setText(text);
	}

	public void setNO(String text) {
		no.setText(text);
	}

	/**
	 * Receives 1 for the sure button and -1 for cancel from the callback prompt.
	 */
	public interface DlgCallBack {
		void action(int mCmd);
	}

	/**
	 * Empty hook that onClick runs before dismissing on a confirm button; override it, for example
	 * in an anonymous subclass, to act on confirm.
	 */
	public void ok() {
	}

	/**
	 * Empty hook that onClick runs before dismissing on a cancel button.
	 */
	public void no() {
	}

	/**
	 * Returns 0 when the view's id is one of the confirm-button ids and 1 otherwise; the ids are
	 * resolved by name on the first call and cached in arrayClick.
	 */
	private int dealClick(View v) {
		if (arrayClick == null) {
			arrayClick = new int[] { getId("scp_yes"), getId("ad_btn"), getId("dialog_btn_ok_six"), getId("dialog_btn_ok_five"), getId("dialog_btn_ok_four"), getId("dialog_btn_ok_three"), getId("dialog_btn_ok_two"), getId("dialog_btn_ok") };
		}
		int cd = v.getId();
		for (int i = 0; i < arrayClick.length; i++) {
			if (cd == arrayClick[i])
				return 0;
		}
		return 1;
	}

	/**
	 * Confirm buttons run ok() then dismiss, cancel buttons run no() then dismiss, and any other
	 * id is ignored; calling the hook first lets it still read the dialog's views.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
		case R.id.ad_btn:
		case R.id.dialog_btn_ok_four:
		case R.id.dialog_btn_ok_five:
		case R.id.dialog_btn_ok:
		case R.id.dialog_btn_ok_six:
		case R.id.dialog_btn_ok_three:
		case R.id.dialog_btn_ok_two:
		case R.id.scp_yes:
			ok();
			MyDialog.this.dismiss();
			break;
		case 1:
		case R.id.dialog_btn_no_four:
		case R.id.dialog_btn_no:
		case R.id.dialog_btn_no_three:
		case R.id.dialog_btn_no_two:
		case R.id.scp_no:
			no();
			MyDialog.this.dismiss();
			break;
		}
	}
}
