package com.kn.ContactMasterKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of contacts with a check box bound to each contact's selection; filter() narrows the rows
 * to the names that contain a text.
 */
public class ListViewAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    /**
     * The rows shown now; arraylist is the list the adapter was given, left whole by filter().
     */
    ArrayList<Contact_data> contactlist = new ArrayList<Contact_data>();
    ArrayList<Contact_data> arraylist;

    public ListViewAdapter(Context context, ArrayList<Contact_data> contacts)
    {
        inflater = LayoutInflater.from(context);
        arraylist = contacts;
        // A copy, so filter() can clear the shown rows without emptying the caller's list.
        contactlist.addAll(contacts);
    }

    @Override
    public int getCount()
    {
        return contactlist.size();
    }

    @Override
    public Object getItem(int position)
    {
        return contactlist.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Recycled views are reused, so every field below is set again and nothing of an earlier
        // row shows through.
        if (view == null)
            view = inflater.inflate(R.layout.listview_item, null);
        final Contact_data contact = contactlist.get(position);
        ((TextView) view.findViewById(R.id.txtName)).setText(contact.getName());
        TextView number = view.findViewById(R.id.txtNumber);
        number.setText(contact.getContactNumber());
        // A contact without a number shows no number line at all.
        number.setVisibility(contact.getContactNumber() != null ? View.VISIBLE : View.GONE);
        final CheckBox check = view.findViewById(R.id.chkSelect);
        // A click listener, not a change listener, so this setChecked on a recycled box cannot
        // alter the previous contact's selection.
        check.setChecked(contact.isSelected());
        check.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tick lives in the shared Contact_data, so it survives scrolling and
                // filtering.
                contact.setSelected(check.isChecked());
            }
        });
        return view;
    }

    /**
     * Keeps the contacts whose name contains charText, case ignored; an empty text shows all.
     */
    public void filter(String charText)
    {
        // charText must not be null.
        charText = charText.toLowerCase(Locale.getDefault());
        contactlist.clear();
        for (Contact_data contact : arraylist)
        {
            // Contacts without a name only show when the text is empty.
            if (charText.length() == 0 || (contact.getName() != null
                    && contact.getName().toLowerCase(Locale.getDefault()).contains(charText)))
                contactlist.add(contact);
        }
        notifyDataSetChanged();
    }
}
