/*
 * Lists output formats as checkboxes. Each row shows a ConverterTypeModel's type as its label and
 * its isChecked flag as its state. A tap sends the new state and the row index to the
 * ExtensionCheckListener through ExtensionClickListener. The adapter never writes isChecked back
 * to the model, so the listener must update the list if the choice is to survive rebinding.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.files.model.ConverterTypeModel;

import com.bramerel.converter.image.resize.imageconverter.R;

import java.util.ArrayList;

public final class ExtensionsAdapter extends RecyclerView.Adapter<ExtensionsAdapter.ExtensionViewHolder> {
    public final ExtensionCheckListener checkListener;
    public final ArrayList<ConverterTypeModel> extensions;

    public ExtensionsAdapter(ArrayList<ConverterTypeModel> extensionsList, ExtensionCheckListener converterCheckList) {

        super();
        this.extensions = extensionsList;
        this.checkListener = converterCheckList;
    }

    public interface ExtensionCheckListener {
        void onCheckChanged(boolean isChecked, int position);
    }

    public final class ExtensionViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public ExtensionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.extensionsCheckBox);
            this.checkBox = (CheckBox) findViewById;
        }
    }

    @Override
    public ExtensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.extensions_items, parent, false);
        return new ExtensionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ExtensionViewHolder holder, int position) {
        // The state is set from the model on every bind because holders are reused; otherwise a
        // recycled checkbox would keep the previous row's tick.
        holder.checkBox.setChecked(this.extensions.get(position).isChecked);
        holder.checkBox.setText(this.extensions.get(position).type);
        // A fresh listener replaces the old one on each bind, so a reused checkbox reports this
        // row's position and not an earlier one.
        holder.checkBox.setOnClickListener(new ExtensionClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return this.extensions.size();
    }
}
