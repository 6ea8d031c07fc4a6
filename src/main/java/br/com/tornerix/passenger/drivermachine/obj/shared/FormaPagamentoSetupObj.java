/*
 * Keeps the passenger's chosen payment setup: payment type, category, card, discount, coupon and
 * voucher fields, shared through one lazily loaded instance. carregar restores the voucher strings
 * directly from the SHARED_PREFS file. It turns the stored type and category ids back into objects
 * through ClienteSetupObj lookups. salvar stores only the type, the category id and the voucher
 * strings, so card, discount and coupon live in memory only. apagar resets everything to the
 * client defaults and saves.
 */
package br.com.tornerix.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.tornerix.passenger.drivermachine.obj.json.CategoriaObj;
import br.com.tornerix.passenger.drivermachine.obj.json.ResgatarCupomObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TipoPagamentoObj;

public class FormaPagamentoSetupObj {
    static private FormaPagamentoSetupObj instance;
    private FormaPagamentoSetupObj() {}

    public void salvar(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        if(tipoPagamento != null){
            editor.putString("FormaPagamentoSetupObj" + "_tipoPagamento", tipoPagamento.getTipo());
        }else{
            // Android treats a null putString as a removal, so with no payment type the key
            // disappears and carregar later reads back its null default.
            editor.putString("FormaPagamentoSetupObj" + "_tipoPagamento", null);
        }
        editor.putString("FormaPagamentoSetupObj" + "_bandeira_voucher_id", bandeira_voucher_id);
        editor.putString("FormaPagamentoSetupObj" + "_serie", serie);
        editor.putString("FormaPagamentoSetupObj" + "_numero", numero);
        editor.putString("FormaPagamentoSetupObj" + "_bandeira_name", bandeira_name);

        // With no category the key is left untouched, so a previously saved category id stays in
        // storage.
        if(categoria != null){
            editor.putString("FormaPagamentoSetupObj" + "_categoria", categoria.getId());
        }

        editor.commit();
    }

    static public FormaPagamentoSetupObj carregar(Context context) {
        if(instance == null){
            instance = new FormaPagamentoSetupObj();

            SharedPreferences sp = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

            // Missing voucher fields load as empty strings, which matches what apagar stores.
            instance.bandeira_voucher_id = sp.getString("FormaPagamentoSetupObj" + "_bandeira_voucher_id", "");
            instance.serie = sp.getString("FormaPagamentoSetupObj" + "_serie", "");
            instance.numero = sp.getString("FormaPagamentoSetupObj" + "_numero", "");
            instance.bandeira_name = sp.getString("FormaPagamentoSetupObj" + "_bandeira_name", "");


            // Type and category are stored only as identifiers and are resolved through
            // ClienteSetupObj lookups. A null id, meaning nothing was saved, is passed to those
            // lookups unchanged.
            ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(context);
            String tipoPag = sp.getString("FormaPagamentoSetupObj" + "_tipoPagamento", null);
            instance.setTipoPagamento(clienteSetupObj.getTipoPagamento(tipoPag));
            String categoria = sp.getString("FormaPagamentoSetupObj" + "_categoria", null);
            instance.setCategoria(clienteSetupObj.getCategoria(categoria));
        }

        return instance;
    }

    /**
     * Restores type and category from the ClienteSetupObj defaults and the card from the main card
     * of ClienteCartoesObj. It empties the voucher fields, drops the coupon and then persists
     * through salvar. Because setTipoPagamento clears the discount, no discount remains either.
     */
    public void apagar(Context context){
        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(context);
        ClienteCartoesObj clienteCartoesObj = ClienteCartoesObj.getInstance(context);

        setTipoPagamento(clienteSetupObj.getTipoPagamentoDefault());
        setCategoria(clienteSetupObj.getCategoriaDefault());
        setCartaoObj(clienteCartoesObj.getCartaoPrincipal());
        setBandeira_voucher_id("");
        setSerie("");
        setNumero("");
        setBandeira_name("");
        setCupom(null);
        salvar(context);
    }

    private String bandeira_voucher_id;

    public String getBandeira_voucher_id() {
        return bandeira_voucher_id;
    }

    public void setBandeira_voucher_id(String bandeira_voucher_id) {
        this.bandeira_voucher_id = bandeira_voucher_id;
    }

    private String serie;

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    private String numero;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    private String bandeira_name;

    public String getBandeira_name() {
        return bandeira_name;
    }

    public void setBandeira_name(String bandeira_name) {
        this.bandeira_name = bandeira_name;
    }

    private TipoPagamentoObj tipoPagamento;

    /**
     * Each type check reads tipoPagamento directly, so it needs a non-null payment type; with a
     * null type it throws NullPointerException.
     */
    public boolean isDinheiro() {
        return tipoPagamento.isTipo(TipoPagamentoObj.DINHEIRO);
    }

    public boolean isCredito() {
        return tipoPagamento.isTipo(TipoPagamentoObj.CREDITO);
    }

    public boolean isDebito() {
        return tipoPagamento.isTipo(TipoPagamentoObj.DEBITO);
    }

    public boolean isETicket() {
        return tipoPagamento.isTipo(TipoPagamentoObj.E_TICKET);
    }

    public boolean isVoucher() {
        return tipoPagamento.isTipo(TipoPagamentoObj.VOUCHER);
    }

    public boolean isCartaoApp() {
        return tipoPagamento.isTipo(TipoPagamentoObj.CARTAO_APP);
    }

    public TipoPagamentoObj getTipoPagamento() {
        return tipoPagamento;
    }

    /**
     * Changing the type always drops the discount, so setDesconto must come after setTipoPagamento
     * or its value is lost.
     */
    public void setTipoPagamento(TipoPagamentoObj tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
        this.desconto = null;
    }

    /**
     * salvar does not write the card, so once the instance is first built it stays null until
     * apagar or setCartaoObj sets it.
     */
    private ClienteCartoesObj.CartaoObj cartaoObj;

    public ClienteCartoesObj.CartaoObj getCartao() {
        return cartaoObj;
    }

    public void setCartaoObj(ClienteCartoesObj.CartaoObj cartaoObj) {
        this.cartaoObj = cartaoObj;
    }

    private TipoPagamentoObj.DescontoObj desconto;

    public TipoPagamentoObj.DescontoObj getDesconto() {
        return desconto;
    }

    public void setDesconto(TipoPagamentoObj.DescontoObj desconto) {
        this.desconto = desconto;
    }

    /**
     * The coupon is kept in memory only, and apagar clears it.
     */
    private ResgatarCupomObj.ResgatarCupomJson cupom;

    public ResgatarCupomObj.ResgatarCupomJson getCupom() {
        return cupom;
    }

    public void setCupom(ResgatarCupomObj.ResgatarCupomJson cupom) {
        this.cupom = cupom;
    }

    private CategoriaObj categoria;

    public CategoriaObj getCategoria() {
        return categoria;
    }

    public void setCategoria(CategoriaObj categoria) {
        this.categoria = categoria;
    }
}
